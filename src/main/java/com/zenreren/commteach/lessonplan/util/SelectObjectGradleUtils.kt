/*
 * Keeps one process-wide selection of classes and their chosen students in a companion-object set
 * that every caller shares. Mutators add or remove classes and students and then call the single
 * registered listener's change(). Readers rebuild views of the same set, either as checkbox
 * display rows (a whole class or single students) or as flat TargetStudentBean records for
 * submission. A class counts as fully selected when its studentCount equals the size of its stored
 * studentList, and that test drives both the display rows and the overall type code. Because the
 * state is static, it persists until clearList() is called.
 */
package com.zenreren.commteach.lessonplan.util

import com.zenreren.commteach.lessonplan.bean.SelectObjectGradleBean
import com.zenreren.commteach.lessonplan.bean.ShowClassStuBean
import com.zenreren.commteach.lessonplan.bean.StudentBean
import com.zenreren.commteach.lessonplan.bean.TargetStudentBean

/**
 * 工具类用于保存用户所选择对象班级及包含学生数据数据，适用于查看时使用
 * */
class SelectObjectGradleUtils {

    companion object {
        /**
         * Created by mutableSetOf, so iteration follows insertion order, and duplicate detection
         * relies on SelectObjectGradleBean's equality.
         */
        private val gradeSet = mutableSetOf<SelectObjectGradleBean>()
        /**
         * Only one listener is held; setOnChangeListener or direct assignment replaces any
         * previous one.
         */
        var listener: OnChangeListener? = null

        /**
         * 向工具中加入班级数据
         */
        fun addGrade(grade: SelectObjectGradleBean) {
            gradeSet.add(grade)
            listener?.change()
        }

        /**
         * 向工具中加入班级数据
         */
        fun addGradeList(attachList: List<SelectObjectGradleBean>) {
            gradeSet.addAll(attachList)
            listener?.change()
        }

        /**
         * 根据班级id获取对应数据
         */
        fun getGradeById(gradleId: String): SelectObjectGradleBean? {
            if (gradeSet.size <= 0) {
                return null
            }

            // Linear scan where the first class with a matching gradeId wins; null comes back when
            // none match.
            for (bean in gradeSet) {
                if (bean.gradeId == gradleId) {
                    return bean
                }
            }
            return null
        }

        /**
         * 向工具中指定班级中加入学生
         */
        fun addGradeStudent(gradleId: String, student: StudentBean) {
            if (gradeSet.size <= 0) {
                return
            }
            // Every class with a matching gradeId gets the student appended, and a class with no
            // list yet receives a fresh list holding just this student. When no class matches,
            // nothing is added but the listener still fires.
            for (bean in gradeSet) {
                if (bean.gradeId == gradleId) {
                    if (bean.studentList == null) {
                        val list = mutableListOf<StudentBean>()
                        list.add(student)
                        bean.studentList = list
                    } else {
                        bean.studentList!!.add(student)
                    }
                }
            }
            listener?.change()
        }

        /**
         * 从工具中指定班级中删除学生
         */
        fun removeGradeStudent(gradeId: String, student: StudentBean) {
            if (gradeSet.size <= 0) {
                return
            }
            // An explicit iterator lets a class be dropped from the set mid-loop without a
            // concurrent-modification error.
            val iterator = gradeSet.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.gradeId == gradeId) {
                    bean.studentList!!.remove(student)
                    listener?.change()
                    // Removing the last student removes the whole class, so an emptied class never
                    // stays in the selection.
                    if (bean.studentList!!.size == 0) {
                        iterator.remove()
                    }
                }
            }
        }

        /**
         * 从工具中指定班级中删除学生
         */
        fun removeGradeStudent(gradeId: String, studentId: String) {
            if (gradeSet.size <= 0) {
                return
            }
            val gradeIterator = gradeSet.iterator()
            while (gradeIterator.hasNext()) {
                val bean = gradeIterator.next()
                if (bean.gradeId == gradeId) {
                    // Every student with this userID is removed, not only the first, so repeated
                    // entries are all cleared.
                    val studentIterator = bean.studentList!!.iterator()
                    while (studentIterator.hasNext()) {
                        val student = studentIterator.next()
                        if (student.userID == studentId) {
                            studentIterator.remove()
                        }
                    }
                    listener?.change()
                    if (bean.studentList!!.size == 0) {
                        gradeIterator.remove()
                    }
                }
            }
        }

        /**
         * 从工具中删除指定班级
         */
        fun removeGrade(grade: SelectObjectGradleBean) {
            gradeSet.remove(grade)
            listener?.change()
        }

        /**
         * 获取工具中所有的班级及学生数据，来进行复选框回显
         */
        fun getShowObjStuList(): MutableList<ShowClassStuBean> {
            //展示数据列表
            val showList = mutableListOf<ShowClassStuBean>()
            if (gradeSet.size <= 0) {
                return showList
            }

            for (bean in gradeSet) {
                // A fully selected class collapses to one row, and any other class gives one row
                // per stored student. Example: a class of 40 with all 40 stored gives one type-1
                // row, while 3 stored gives three type-2 rows.
                if (isGradeAllSelect(bean.gradeId)) {
                    val showClassStuBean = ShowClassStuBean()
                    showClassStuBean.classId = bean.gradeId
                    showClassStuBean.className = bean.gradeName
                    //设置类型为班级，即全班
                    showClassStuBean.type = 1
                    showList.add(showClassStuBean)
                } else {
                    //直接将班级中的学生列表逐一列出
                    for (student in bean.studentList.orEmpty()) {
                        val showClassStuBean = ShowClassStuBean()
                        showClassStuBean.classId = bean.gradeId
                        showClassStuBean.className = bean.gradeName
                        showClassStuBean.userId = student.userID
                        showClassStuBean.userName = student.userName
                        showClassStuBean.type = 2
                        showList.add(showClassStuBean)
                    }
                }
            }
            return showList
        }

        /**
         * 根据班级ID移除工具中此班级
         */
        fun removeGradeById(gradleId: String) {
            // Unlike the other methods, this one has no empty-set early return, and the listener
            // fires even when no class matched.
            val iterator = gradeSet.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.gradeId == gradleId) {
                    iterator.remove()
                }
            }
            listener?.change()
        }

        /**
         * 判断指定班级是否全选（从工具中判断）
         */
        fun isGradeAllSelect(gradleId: String): Boolean {
            if (gradeSet.size <= 0) {
                return false
            }
            for (bean in gradeSet) {
                //如果对应班级中的学生数量与存在工具中的学生数量相等，则表示全选
                if (bean.gradeId == gradleId && bean.studentList != null) {
                    // Only count equality is checked. Example: studentCount 40 with 40 stored
                    // students returns true, and 39 returns false.
                    if (bean.studentCount == bean.studentList!!.size) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 获取工具中所有数据（提交使用）
         */
        fun getAllStudents(): MutableList<TargetStudentBean> {
            if (gradeSet.size <= 0) {
                return mutableListOf()
            }

            val studentList = mutableListOf<TargetStudentBean>()

            for (bean in gradeSet) {
                // Classes with a null or empty list contribute nothing. Each stored student
                // becomes one record carrying its class id and name plus the student's id, name
                // and photo path.
                if (bean.studentList != null && bean.studentList!!.size > 0) {
                    for (student in bean.studentList!!) {
                        val studentBean =TargetStudentBean()
                        studentBean.stuClassID = bean.gradeId
                        studentBean.stuClassName = bean.gradeName
                        studentBean.stuID = student.userID
                        studentBean.stuName = student.userName
                        studentBean.stuPhotoUrl = student.photoPath
                        studentList.add(studentBean)
                    }
                }
            }

            return studentList
        }

        /**
         * 判断工具中是否包含学生
         */
        fun isGradleContainStudent(gradleId: String, student: StudentBean): Boolean {
            if (gradeSet.size <= 0) {
                return false
            }
            for (bean in gradeSet) {
                if (bean.gradeId == gradleId) {
                    if (bean.studentList != null) {
                        // Answers from the first matching class that has a list, using the list's
                        // contains, so membership follows StudentBean equality.
                        return bean.studentList!!.contains(student)
                    }
                }
            }
            return false
        }

        /**
         * 判断工具中是否有内容
         */
        fun isEmpty(): Boolean {
            return gradeSet.size <= 0
        }

        /**
         * 在确定工具中存在内容的前提下，获取数据类型，1：全班，2：部分学生，3：混合
         */
        fun getObjType(): Int {
            // -1 marks an empty selection, outside the 1/2/3 range documented above.
            if (gradeSet.size <= 0) {
                return -1
            }
            // Collects the full-selection flag for each class. Example: one full class and one
            // partial class give [true, false], which holds both values and yields 3.
            val boolList = mutableListOf<Boolean>()
            for (gradeBean in gradeSet) {
                boolList.add(isGradeAllSelect(gradeBean.gradeId))
            }
            // No partial class means every class is whole, so the type is 1.
            if (!boolList.contains(false)) {
                return 1
            }
            // No full class means only individual students, so the type is 2.
            if (!boolList.contains(true)) {
                return 2
            }
            return 3
        }

        /**
         * 清空工具
         */
        fun clearList() {
            gradeSet.clear()
        }

        fun setOnChangeListener(listener: OnChangeListener) {
            this.listener = listener
        }
    }
}
