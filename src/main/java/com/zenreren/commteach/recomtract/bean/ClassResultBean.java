/*
 * Holds one recommended learning item: a topic name and directory, the classes it targets, a
 * recommended time, two layers each with an ID and a name, instructions and a numeric material
 * type. Every value is returned exactly as it was set, and no field is parsed or checked.
 */
package com.zenreren.commteach.recomtract.bean;

public class ClassResultBean {
    private String LearningTopicName;
    private String LearningDirectory;
    /**
     * ClassNames and ClassIDs each hold several classes in a single String. This bean neither
     * splits them nor pairs names with IDs, so the code that builds and reads them must agree on
     * the format.
     */
    private String ClassNames;
    private String ClassIDs;
    /**
     * The time is held as text, not as a date type, and no parsing or format check happens here.
     */
    private String RecommendedTime;
    /**
     * Each layer's ID and name are set separately, and nothing keeps an ID in step with its name.
     */
    private String FirstLayerID;
    private String FirstLayerName;
    private String SecondLayerID;
    private String SecondLayerName;
    private String LearningInstructions;
    /**
     * This is a primitive int, so it reads 0 when never set, while the String fields read null.
     */
    private int MaterialType;

    public String getLearningTopicName() {
        return LearningTopicName;
    }

    public void setLearningTopicName(String learningTopicName) {
        LearningTopicName = learningTopicName;
    }

    public String getLearningDirectory() {
        return LearningDirectory;
    }

    public void setLearningDirectory(String learningDirectory) {
        LearningDirectory = learningDirectory;
    }

    public String getClassNames() {
        return ClassNames;
    }

    public void setClassNames(String classNames) {
        ClassNames = classNames;
    }

    public String getClassIDs() {
        return ClassIDs;
    }

    public void setClassIDs(String classIDs) {
        ClassIDs = classIDs;
    }

    public String getRecommendedTime() {
        return RecommendedTime;
    }

    public void setRecommendedTime(String recommendedTime) {
        RecommendedTime = recommendedTime;
    }

    public String getFirstLayerID() {
        return FirstLayerID;
    }

    public void setFirstLayerID(String firstLayerID) {
        FirstLayerID = firstLayerID;
    }

    public String getFirstLayerName() {
        return FirstLayerName;
    }

    public void setFirstLayerName(String firstLayerName) {
        FirstLayerName = firstLayerName;
    }

    public String getSecondLayerID() {
        return SecondLayerID;
    }

    public void setSecondLayerID(String secondLayerID) {
        SecondLayerID = secondLayerID;
    }

    public String getSecondLayerName() {
        return SecondLayerName;
    }

    public void setSecondLayerName(String secondLayerName) {
        SecondLayerName = secondLayerName;
    }

    public String getLearningInstructions() {
        return LearningInstructions;
    }

    public void setLearningInstructions(String learningInstructions) {
        LearningInstructions = learningInstructions;
    }

    public int getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(int materialType) {
        MaterialType = materialType;
    }
}
