/*
 * Stand-in for the chat SDK's attachment model (com.cometchat.pro): the uploaded file of a media message.
 */
package com.cometchat.pro.models;

/**
 * Plain holder of an uploaded file's details; CometChatHelper fills it from a message's attachment
 * object, and toString lists every field.
 */
public class Attachment {

    private String fileUrl;
    private String fileName;
    private String fileExtension;
    private String fileMimeType;
    private int fileSize;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileMimeType() {
        return fileMimeType;
    }

    public void setFileMimeType(String fileMimeType) {
        this.fileMimeType = fileMimeType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "Attachment{fileUrl='" + fileUrl + "', fileName='" + fileName + "', fileExtension='" + fileExtension
                + "', fileMimeType='" + fileMimeType + "', fileSize=" + fileSize + "}";
    }
}
