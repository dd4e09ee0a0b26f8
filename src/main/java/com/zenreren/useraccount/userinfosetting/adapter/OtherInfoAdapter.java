/*
 * Renders a fixed set of eight profile fields of a Person as label and value rows. The constructor
 * and notifyList convert the Person through sortList into InfoItem rows, each with the edit flag
 * false, and getView binds each row's label resource and text to two TextViews in a recycled row
 * layout. Unlike InfoAdapter it has no avatar row, no separator rows and no branches on user type.
 */
package com.zenreren.useraccount.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.OtherUserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherInfoAdapter extends BaseAdapter {

    /**
     * Filled only from sortList, which adds no null entries, so every position holds an item.
     */
    private List<InfoItem> list;
    private LayoutInflater inflater;
    private OtherUserInfoActivity activity;
    private BitmapUtils bitmapUtils;

    private int[] teacherinfo = {
        R.string.manager_person_identity_teacher_ptjs,
        R.string.manager_person_identity_teacher_jxz,
        R.string.manager_person_identity_teacher_bzr,
        R.string.manager_person_identity_teacher_jyz,
        R.string.manager_person_identity_teacher_xkzg,
        R.string.manager_person_identity_teacher_ld};

    public OtherInfoAdapter(OtherUserInfoActivity activity, Person person) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        list = new ArrayList<InfoItem>();
        List<InfoItem> temp = sortList(person);
        if (temp!=null) list.addAll(temp);
        bitmapUtils = ImageUtil.create(activity, Personalset.PHOTOPATH);
    }

    @Override
    public int getCount() {
        return list!=null? list.size():0;
    }

    @Override
    public InfoItem getItem(int position) {
        // Returns the item at position; valid positions run from 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are the positions, so they shift whenever notifyList rebuilds the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // Recycled rows reuse the ViewHolder stored on the tag; both TextViews are rewritten for
        // each item, so text from a previous row is not left behind.
        if (convertView == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.useraccount_setting_other_person_list_item, parent, false);
            holder.tvDesc = (TextView)view.findViewById(R.id.tv_accountset_otheruserinfo_desc);
            holder.tvCenter = (TextView)view.findViewById(R.id.tv_accountset_otheruserinfo_content);
            view.setTag(holder);

        }else{
            view = convertView;
            holder =  (ViewHolder)view.getTag();
        }
        InfoItem info = list.get(position);
        if (info != null){
            //不为空的条目
            holder.tvDesc.setText(info.getDesc());
            String centerContent = info.getModCon();
            // Null or empty values show as an empty string, where InfoAdapter shows a placeholder
            // instead.
            if (TextUtils.isEmpty(centerContent)){
                holder.tvCenter.setText("");
            }else{
                holder.tvCenter.setText(centerContent);
            }
            info.isEdit();
        }
        return view;
    }

    private static class ViewHolder{
        TextView tvDesc, tvCenter;
    }

    /**
     * A null person makes sortList return null, and the list is then left empty.
     */
    public void notifyList(Person person){
        if (list!=null) list.clear();
        List<InfoItem> temp = sortList(person);
        if (temp!=null) list.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Builds rows in a fixed order no matter the user type: short name, signature, three social
     * accounts, telephone, email and the renren field, each with the edit flag false; a null
     * person gives null.
     */
    private List<InfoItem> sortList(Person person){
        if (person == null) return null;
        List<InfoItem> ll = new ArrayList<InfoItem>();

        //"简称"
        ll.add(new InfoItem(R.string.manager_person_shortName, person.getShortName(), false));
        //"个性签名"
        ll.add(new InfoItem(R.string.manager_person_sign, person.getSign(), false));
        //"QQ"
        ll.add(new InfoItem(R.string.manager_person_qq, person.getQQ(), false));
        //"微信"
        ll.add(new InfoItem(R.string.manager_person_weixin, person.getWeixin(), false));
        //"微博"
        ll.add(new InfoItem(R.string.manager_person_weibo, person.getWeibo(), false));
        //"电话"
        ll.add(new InfoItem(R.string.manager_person_telephone, person.getTelephone(), false));
      //"邮箱"
        ll.add(new InfoItem(R.string.manager_person_email, person.getEmail(), false));
        //"人人"
        ll.add(new InfoItem(R.string.manager_person_renren, person.getRenren(), false));

        return ll;
    }


}
