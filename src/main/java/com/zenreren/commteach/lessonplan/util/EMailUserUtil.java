/*
 * Holds a static set of StudentBean entries chosen as private-message recipients and notifies
 * listeners when it changes. Every mutator calls change() after updating the set, and only
 * remove(bean) also tells the remove listeners. Set membership depends on StudentBean's equals and
 * hashCode, while isInList matches by user id instead.
 */
package com.zenreren.commteach.lessonplan.util;

import com.zenreren.commteach.lessonplan.bean.StudentBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description:记录私信用户的消息
 */
public class EMailUserUtil {

    private static Set<StudentBean> userBeanList = new HashSet<>();
    /**
     * A single public slot, so assigning a listener replaces any previous one.
     */
    public static OnChangeListener changeListener;
    private static Set<OnRemoveListener> removeListeners = new HashSet<>();

    public static void addUser(StudentBean bean) {
        userBeanList.add(bean);
        change();
    }

    private static void change() {
        if (changeListener != null) {
            changeListener.change();
        }
    }

    public static void remove(StudentBean bean) {
        userBeanList.remove(bean);
        change();
        // Remove listeners run after the change listener, and each receives the removed bean.
        if (removeListeners != null && removeListeners.size() > 0) {
            for (OnRemoveListener listener : removeListeners) {
                listener.remove(bean);
            }
        }
    }

    public static void addUserList(List<StudentBean> list) {
        userBeanList.addAll(list);
        change();
    }

    public static void removeUserList(List<StudentBean> list) {
        userBeanList.removeAll(list);
        change();
    }

    public static void clearList() {
        userBeanList.clear();
        change();
    }

    public static boolean isInList(StudentBean bean) {
        if (userBeanList.size() <= 0) {
            return false;
        }
        for (StudentBean studentBean : userBeanList) {
            // Matching is by user id; on a match the stored bean's mail is copied into the
            // argument before returning true.
            if (studentBean.getUserID().equals(bean.getUserID())) {
                bean.setMail(studentBean.getMail());
                return true;
            }
        }
        return false;
    }

    public static Set<StudentBean> getUserList() {
        return userBeanList;
    }

    public static void addRemoveListener(OnRemoveListener listener) {
        removeListeners.add(listener);
    }

    public static void removeRemoveListener(OnRemoveListener listener) {
        removeListeners.remove(listener);
    }

    /**
     * Returns true for an empty list, because no entry fails the check.
     */
    public static boolean isUserListAllSelect(List<StudentBean> userBeans) {
        for (StudentBean userBean : userBeans) {
            if (!userBean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public interface OnRemoveListener {
        void remove(StudentBean bean);
    }

    public interface OnChangeListener {
        void change();

    }
}
