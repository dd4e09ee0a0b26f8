/*
 * Builds the rows of the current user's profile list from a Person and draws them in an Android
 * list view. The constructor and notifyList both run sortList, which turns the Person into an
 * ordered list of InfoItem rows whose content depends on the user type, with null entries used as
 * group separators. getView then draws each row, showing the avatar image for the head row and
 * text for the others, plus an arrow on rows flagged editable. Avatar URLs get a time-based query
 * suffix kept in randomUrl, which genrateRandomUrl renews.
 */
package com.zenreren.useraccount.userinfosetting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreren.useraccount.R;
import com.zenreren.useraccount.userinfosetting.activities.UserInfoActivity;
import com.zenreren.useraccount.userinfosetting.base.Personalset;
import com.zenreren.useraccount.userinfosetting.bean.InfoItem;
import com.zenreren.useraccount.userinfosetting.bean.Person;
import com.zenreren.useraccount.userinfosetting.utils.ImageUtil;
import com.zenreren.cpbase.authentication.view.CircularImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

    /**
     * Rows in display order; a null entry stands for a separator row, so getItem can return null
     * and callers must allow for it.
     */
    private List<InfoItem> list;
    private LayoutInflater inflater;
    private UserInfoActivity activity;
    private BitmapUtils bitmapUtils;
    /**
     * Query suffix appended to every avatar URL; set in the constructor and replaced by
     * genrateRandomUrl.
     */
    private String randomUrl;

    /**
     * Identity labels looked up by digit position in getTeacherIdentity.
     */
    private int[] teacherinfo = {
        R.string.manager_person_identity_teacher_ptjs,
        R.string.manager_person_identity_teacher_jxz,
        R.string.manager_person_identity_teacher_bzr,
        R.string.manager_person_identity_teacher_jyz,
        R.string.manager_person_identity_teacher_xkzg,
        R.string.manager_person_identity_teacher_ld};

    public InfoAdapter(UserInfoActivity activity, Person person) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        list = new ArrayList<InfoItem>();
        List<InfoItem> temp = sortList(person);
        // sortList returns null for a null person, which leaves the list empty so getCount reports
        // 0.
        if (temp!=null) list.addAll(temp);
        bitmapUtils = ImageUtil.create(activity, Personalset.PHOTOPATH);
        generateRandomUrl();
    }

    public String getRandomUrl(){
        return randomUrl;
    }

    /**
     * Renews the suffix; getView reads it when drawing, so rows drawn after this call request the
     * avatar under a URL string different from before.
     */
    public void genrateRandomUrl(){
        generateRandomUrl();
    }
    /**
     * 生成随机的URL尾巴
     */
    private void generateRandomUrl(){
        Calendar calendar = Calendar.getInstance();
        Date date=calendar.getTime();
        long time=date.getTime();
        // Example: a clock reading of 1700000000000 ms since the epoch gives "?t=1700000000000".
        randomUrl = "?t="+time;
    }
    @Override
    public int getCount() {
        return list!=null? list.size():0;
    }

    @Override
    public InfoItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated and its child views cached in a ViewHolder on the tag; a recycled
        // row reuses that holder, so each branch below resets every visibility it toggles to avoid
        // showing state left from another row.
        if (convertView == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.useraccount_setting_list_item_person, parent, false);
            holder.tvDesc = (TextView)view.findViewById(R.id.tvDesc);
            holder.tvCenter = (TextView)view.findViewById(R.id.tvCenter);
            holder.ivHead = (CircularImageView) view.findViewById(R.id.ivHead);
            holder.arrow = (ImageView) view.findViewById(R.id.arrow);
            holder.llParent = (LinearLayout)view.findViewById(R.id.llParent);
            holder.viewNull = view.findViewById(R.id.viewNull);
            view.setTag(holder);

        }else{
            view = convertView;
            holder =  (ViewHolder)view.getTag();
        }
        InfoItem info = list.get(position);
        if (info != null){
            //不为空的条目
            holder.llParent.setVisibility(View.VISIBLE);
            holder.viewNull.setVisibility(View.GONE);
            holder.tvDesc.setText(info.getDesc());
            // The head row shows the avatar; tvCenter is made INVISIBLE rather than GONE so it
            // still keeps its space in the layout.
            if (info.getDesc()==R.string.manager_person_head){
                holder.ivHead.setVisibility(View.VISIBLE);
                holder.tvCenter.setVisibility(View.INVISIBLE);
                //头像
                String url =  info.getModCon();
                // Relative photo paths are resolved against the activity's upload address; a null
                // photo path loads no image.
                if (url != null) {
                    if(!url.startsWith("http")){
                        url = activity.getUploadAddress() + url;
                    }
                    // Example: path "img/a.jpg" with upload address A and suffix "?t=5" is
                    // requested as A + "img/a.jpg?t=5"; a path already starting with "http" only
                    // gets the suffix.
                    bitmapUtils.display(holder.ivHead, url + randomUrl, new ImageUtil.BaseBitmapCallBack());;
                }
                
            } else {
                holder.ivHead.setVisibility(View.GONE);
                holder.tvCenter.setVisibility(View.VISIBLE);
                String centerContent = info.getModCon();
                // Null or empty content shows the placeholder text instead of a blank value.
                if (TextUtils.isEmpty(centerContent)){
                    holder.tvCenter.setText("未设置");
                }else{
                    holder.tvCenter.setText(centerContent);
                }
            }
            // The arrow marks rows built with the edit flag true in sortList.
            if (info.isEdit()){
                holder.arrow.setVisibility(View.VISIBLE);
            }else{
                holder.arrow.setVisibility(View.GONE);
            }
        }else{
            // A null item is drawn as a separator: the content row is hidden and viewNull shown.
            holder.llParent.setVisibility(View.GONE);
            holder.viewNull.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class ViewHolder{
        TextView tvDesc, tvCenter;
        CircularImageView ivHead;
        ImageView arrow;
        LinearLayout llParent;
        View viewNull;
    }

    /**
     * The result of sortList is added without a null check, so person must be non-null here,
     * unlike in the constructor.
     */
    public void notifyList(Person person){
        if (list!=null) list.clear();
        list.addAll(sortList(person));
        notifyDataSetChanged();
    }

    /**
     * Example: userType 2 with getAllowUpLoad "TRUE" yields 16 entries: editable head, name,
     * gender, ID, short name, null, sign, null, grade, class, identity, null, the three
     * social-account rows and telephone.
     */
    private List<InfoItem> sortList(Person person){
        if (person == null) return null;
        List<InfoItem> ll = new ArrayList<InfoItem>();
        // getAllowUpLoad only sets the head row's edit flag, compared case-insensitively; any
        // other value, null included, adds no head row at all.
        if("false".equalsIgnoreCase( person.getAllowUpLoad())){
            //"头像"
            ll.add(new InfoItem(R.string.manager_person_head, person.getPhotoPath(), false));
        }
        if("true".equalsIgnoreCase( person.getAllowUpLoad())){
            //"头像"
            ll.add(new InfoItem(R.string.manager_person_head, person.getPhotoPath(), true));
        }
        //"姓名"
        ll.add(new InfoItem(R.string.manager_person_name, person.getUserName(), false));
        //"性别"
        ll.add(new InfoItem(R.string.manager_person_gender, person.getGender(), false));
        //"教工号" "学号" "家长号"
        int userType = person.getUserType();
        // The ID row starts with the teacher label and is relabelled for userType 2 and 3; every
        // other type keeps the teacher label.
        InfoItem infoItem = new InfoItem(R.string.manager_person_id_teacher, person.getUserID(), false);
        if (userType == 2){
            infoItem.setDesc(R.string.manager_person_id);
        }else if (userType == 3){
            infoItem.setDesc(R.string.manager_person_id_patriarch);
        }
        ll.add(infoItem);
        
        //"简称"
        ll.add(new InfoItem(R.string.manager_person_shortName, person.getShortName(), true));

        // Null entries split the list into groups and are drawn as separator rows by getView.
        ll.add(null);

        //"个性签名"
        ll.add(new InfoItem(R.string.manager_person_sign, person.getSign(), true));

        ll.add(null);

        //权限 ==> 权限组名、角色(身份)
        if (userType == 0){
            //管理员
            if (!TextUtils.isEmpty(person.getPowerNames())) {
                // For userType 0 this row is added only when getPowerNames is non-empty, so that
                // block may add no row.
                ll.add(new InfoItem(R.string.manager_person_authority, person.getPowerNames(), false));
            }
        }else if (userType == 1){
            //教工组 => 教师
            InfoItem groupNameInfo = new InfoItem(R.string.manager_person_group_teacher, person.getGroupName(), false);
            InfoItem gradeNameInfo = new InfoItem(R.string.manager_person_zhicehng, person.getGradeName(), false);
            InfoItem roleNameInfo = new InfoItem(R.string.manager_person_identity, person.getRoleNames(), false);
            ll.add(groupNameInfo);
            ll.add(gradeNameInfo);
            ll.add(roleNameInfo);
        }else if (userType == 2){
            //学生
            InfoItem gradeNameinfo = new InfoItem(R.string.manager_person_grade, person.getGradeName(), false);
            InfoItem classNameinfo = new InfoItem(R.string.manager_person_group, person.getGroupName(), false);
            // userClass 0 picks the normal-student title; any other value picks the monitor title.
            int userClass = person.getUserClass();
            //"学生班组身份"
            String userClassTitle = userClass == 0
                    ? activity.getResources().getString(R.string.manager_person_group_normalstudent)
                    : activity.getResources().getString(R.string.manager_person_group_monitor);
            InfoItem userClassInfo = new InfoItem(R.string.manager_person_identity, userClassTitle, false);
            ll.add(gradeNameinfo);
            ll.add(classNameinfo);
            ll.add(userClassInfo);
        }else if (userType == 3){
        	//家长   --- 学生号； 学生姓名；
        	InfoItem studentNameinfo = new InfoItem(R.string.manager_person_group_studentname, person.getStudentName(), false);
        	// The student ID row goes in before the student name row even though the name item is
        	// built first.
        	ll.add(new InfoItem(R.string.manager_person_group_studentid, person.getStudentID(), false));
        	ll.add(studentNameinfo);
		}else if (userType == 4){
			//专家账号 ==> 专家组、学科、职称
			InfoItem groupNameInfo = new InfoItem(R.string.manager_person_experts, person.getGroupName(), false);
			InfoItem subjectNameInfo = new InfoItem(R.string.manager_person_experts_subject, person.getSubjectNames(), false);
            InfoItem gradeNameInfo = new InfoItem(R.string.manager_person_zhicehng, person.getGradeName(), false);
			ll.add(groupNameInfo);
			ll.add(subjectNameInfo);
			ll.add(gradeNameInfo);
		}

        // User types outside 0 to 4 get no role block, so for them this separator directly follows
        // the previous one.
        ll.add(null);

        // The three social-account rows are skipped for userType 0 and 6; the telephone row below
        // is added for every type.
        if (userType != 0 && userType != 6) {
            //"QQ"
            ll.add(new InfoItem(R.string.manager_person_qq, person.getQQ(), true));
        }
        if (userType != 0 && userType != 6) {
            //"微信"
            ll.add(new InfoItem(R.string.manager_person_weixin, person.getWeixin(), true));
        }
        if (userType != 0 && userType != 6) {
            //"微博"
            ll.add(new InfoItem(R.string.manager_person_weibo, person.getWeibo(), true));
        }

        //"电话"
        ll.add(new InfoItem(R.string.manager_person_telephone, person.getTelephone(), true));

        return ll;
    }

    /**
     * Reads identity as decimal digits: each '1' at index 1 or later appends teacherinfo at that
     * index plus a comma, and index 0 is never checked. Example: 101 gives the label at index 2
     * followed by ","; 100 matches nothing and returns the ptjs label.
     */
    private String getTeacherIdentity(int identity) {
        StringBuffer result = new StringBuffer();
        String temp = String.valueOf(identity);
        char[] sz = temp.toCharArray();

        for (int i = 1; i < sz.length; i++) {
            if (sz[i] == '1') {
                result.append(activity.getResources().getString(this.teacherinfo[i]) + ",");
            }
        }

        return TextUtils.isEmpty(result.toString()) ? result.append(activity.getResources().getString(
                R.string.manager_person_identity_teacher_ptjs)).toString() : result.toString();
    }
}
