/*
 * Describes one school subject, with its order number, school, subject number, default flag and
 * the grades it covers, plus a client-side isSelect flag. Every server value, numeric-looking or
 * not, is stored and returned as a String. The class does no parsing, trimming or splitting, so
 * callers convert values as needed.
 */
package com.zenreren.cpk12.cpnotetool.bean;

/**
 * Two beans with the same SubjectID keep separate isSelect flags, since the flag lives only in the
 * object.
 */
public class SubjectNoteBean {

    /**
     * SubjectID : 42
     * SubjectName : 英语
     * OrderNo : 42
     * SchoolID : 82
     * SchoolName :
     * SubjectNumber : 6
     * IsDefault : 1
     * Grades : 000e1b6e-fab7-47c0-86b0-ac2ce21a2534,009fe5f4-237f-4ae7-9924-082e82dadbfb,02a72af2-ffaf-4582-9bc2-c8963ff6f73c,02f66a98-7456-4a11-98a6-240a5d0bd40c,0307889d-6805-4ac0-9b89-1e3d386496ca,05fd0c78-1b6f-45d5-ba2e-6fb67c10292d,106effe4-0906-40ab-9b94-f4e22656e52c,11563f2d-97db-454b-8d7a-eca5ac01c144,14ad8351-36cf-46b7-9b92-8f0ff379607e,15f7a7f9-1ff4-4f31-bde2-753f2190e8e9,16eaf8a8-0702-4f38-a433-415b1f51b0d5,178cfb13-22fc-4f14-b2a1-8100df55ca6c,1822dcaf-ca95-4707-8ef2-90700fd9b7e5,195e7252-45d6-4f3a-95d6-3c4b5b0965d3,1a09875d-3c7a-4a67-8f56-188db5aa0356,1a239e16-8f07-41fc-92e5-da89ab2e3cf1,1b3ca19d-50f7-4eac-a4d0-32ef997795ab,1b936dcd-5f11-4641-bf63-48575d14a02d,1c6ca9d5-6c1e-47fd-9856-6f858d1e7bfc,1f4ac992-5eff-4f10-8581-b1b77cede048,2032fc1f-a8c8-4044-9025-b7ba6890afcf,21091238-f455-4630-9fc7-8df635d60036,21cca081-1e1e-4cc2-b943-272fe9b3d837,24f38cf1-9f92-4117-a525-6044cd893c15,26a5713b-d284-4dd3-aa51-12503fabb31b,26af0563-0cb1-4fbb-ae96-77fd9b0a42fc,2ab0292d-cdea-4fb2-8567-70a70fabe30a,2ad70c89-1896-480a-a846-589eb2c9f151,2d06f7a2-3d85-4e72-bfdf-3386b9f6552f,2e9864aa-ca37-4e3c-9696-b5733bb3911d,2fa328bc-4fff-4fd2-bfc3-a8ee5746fa0d,2faf9610-11c3-4c1b-9285-a6b530b103a9,2fc8cc21-4ad3-410b-b658-391a7fee38f2,300d4ac6-d088-4a77-a107-b75bd8393027,31222240-0d15-4d49-b9ff-4c9b1288c51b,352bcba0-ca41-4194-870c-fea6b98b2e86,36399617-075a-4170-b38b-95ccfc9a1c9a,370f2eeb-c250-4e51-9b12-70188251b5cd,37652b15-1c0d-4e24-aa01-5c28c11745ee,385f151f-3f0b-4c2f-bff8-61e5ecf61e2e,3896d6cf-d10a-4c4b-89fa-73448da6c93f,38ab392e-e51e-4afc-ab2b-25ca49234617,391c788b-8ca5-4cee-9d9d-3add1a122660,3ab23a7a-6e7a-4a78-886f-abc7cbdd0770,3ac6aa91-b132-4c54-a4fb-05cbee825c45,3ad35567-d78d-42bd-8e8a-15abbb5c22d4,3b083db0-7eee-45c3-9784-17666c383977,3b8daacd-e5d4-4f35-97ad-6b3a86b1a38f,3c1fa6cd-a4d3-4643-8070-fb8075ca9ea8,3cbd5e6e-8f0f-4983-a8be-a2e8f106a3dc,3cd02d72-bab5-4c96-9ecb-248ae56cbd3d,3e0cc520-23cf-4632-9f7a-3a07cb6f0fd9,4190d860-2de6-4196-bde6-6a6ba0db0b42,4298e7e4-0e86-4d2e-b8c6-17a91892425e,42c8a21c-291c-49da-a5c6-15b156e96e90,43b43d27-b0ab-49bd-9ca8-857a9e42a30a,43be3a0d-261a-41ab-a5b0-6701e265ae2e,43ef9cf7-ad5f-4a84-a72e-654af945e543,44d20006-28da-4eac-a004-dd1c7c07582a,45481df1-d71a-4d13-9f14-cb7f2a8a0c9c,469dc002-dc05-4f62-a37d-1a37d81d1c7b,4793b8bb-3f5c-4d4c-bcb3-7ba321f344fc,47e11ca2-3401-4ac6-9358-40e3c32c6b1a,47f9ea84-b064-4b8a-843e-47e87f1f5a44,48587fae-3b23-4a13-abe1-631c2b6d891f,484e8478-20b1-4ee1-95cc-226cb5a1f129,4a2a479a-e065-4dbc-bb6b-7b224cb914e0,4acf1b63-dbc9-48d1-8982-50b5316a8788,4b002357-8be6-4e35-8f65-7c691f065076,4b065a8c-43d1-4271-b0b1-90316be8c01c,4b307d06-0796-4221-abb3-5c5f7e9128ed,4c293df1-2f80-4916-a594-4784db8a692e,4ccdfe26-e2ce-4f4f-82df-7d3667bc98ce,4d0ead46-0583-451c-bf05-d53c8511236c,4d22e2c7-9375-429f-8cdb-e62187e986f0,4d2c9df7-8a7a-48ff-b5a3-250e31f95bba,4d4414e4-bc24-4fc6-a8bb-96d1d6c9ac92,4dd8fd0a-7cd5-4c0a-b2cf-4bfbf041fda6,4e1e87e7-11b0-416c-bf8b-b1c70c7b7d9d,4e230774-23c8-4a79-906f-fe9156d17054,4e33de45-dc7f-4249-baf6-be48ada71a44,4e7dfb9f-49d6-4ef3-89f3-eda5a8f322b4,4f68bbec-ddea-48b0-a293-0e08a155a6ea,4f9abd09-a279-4d97-8a17-65d144abe29a,4fe6b31c-be4e-4257-8fcb-e6e3d159efda,4ffebb6a-4632-4447-ae9a-bc842fa71b2f,504dc07d-8657-424b-a398-046378b14fa6,507f3a98-1d11-4205-a24f-4e5de3ae264c,5207ff29-875f-4526-9da8-35801542f9db,52235525-5ecd-45c3-8253-33492ab02349,5254c83c-bfd5-467f-bbbb-966a652619b7,5287ca66-fd53-4e21-ae63-400e37b44636,529878e0-70c1-4700-9305-b1f1c71493c9,53d804ed-1e7a-4f09-a4c0-6d4b69b3854c,5455147a-1124-4e4b-822c-e96ee9f636d4,54ac0c14-5c58-4205-90ab-0c8f37a211ec,54db37da-4b91-49a8-abd9-7f85ef07288c,558026be-4935-40cf-a7d9-98425469ad20,563e56bc-cd35-4e3d-83fd-306cb1c65b80,56ca2631-6995-4d0c-90d5-81f82b46ebdd,56ea5914-0e47-4d63-b093-496f9b6b7647,57efd52b-40dd-4198-869e-98b04a5cf408,5c63a611-64ba-4b6d-95b7-5828f3176b78,5d237dbd-0b86-49f6-82dc-4508df2bbe8d,5d7c0a04-f7c9-46e7-aa32-d66e0576753f
     */

    private String SubjectID;
    private String SubjectName;
    /**
     * Because OrderNo is text, sorting on it compares characters: "100" sorts before "42" since
     * '1' is less than '4', so a numeric order needs Integer.parseInt first.
     */
    private String OrderNo;
    /**
     * Numeric text ("82") in this sample while TermInfoBean's sample shows a UUID, so school IDs
     * are best treated as opaque strings.
     */
    private String SchoolID;
    /**
     * Can be empty, as in the sample.
     */
    private String SchoolName;
    /**
     * Also text; the sample shows "6".
     */
    private String SubjectNumber;
    /**
     * Arrives as text such as "1" in the sample, so a check compares strings, for example
     * "1".equals(getIsDefault()), not an int.
     */
    private String IsDefault;
    /**
     * One comma-separated string of grade IDs; the class keeps the joined string, and splitting
     * "a,b" on "," would give two IDs.
     */
    private String Grades;
    /**
     * Not a server key in the sample; starts false and changes only through setSelect.
     */
    private boolean isSelect;

    /**
     * Named after the field following the JavaBean boolean pattern, the same as in the catalog
     * beans.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String SchoolID) {
        this.SchoolID = SchoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public String getSubjectNumber() {
        return SubjectNumber;
    }

    public void setSubjectNumber(String SubjectNumber) {
        this.SubjectNumber = SubjectNumber;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getGrades() {
        // Returns the joined string unchanged; null if it was never set.
        return Grades;
    }

    /**
     * Stores the value as given, without trimming or validation.
     */
    public void setGrades(String Grades) {
        this.Grades = Grades;
    }
}
