/*
 * Gson model that ties an activity id to its photo, with a nested deserializer that still yields a
 * photo object when the url value is not a JSON object.
 */
package com.obveria.api;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class ActivityPhoto {
    private static final String TAG = "ActivityPhoto";

    @SerializedName("idActividad")
    private int activityId;

    @SerializedName("url")
    private PhotoUrlModel photoModel;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public PhotoUrlModel getPhotoModel() {
        return photoModel;
    }

    public void setPhotoModel(PhotoUrlModel photoModel) {
        this.photoModel = photoModel;
    }

    public static class ActivityPhotoDeserializer implements JsonDeserializer<PhotoUrlModel> {

        @Override
        public PhotoUrlModel deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            PhotoUrlModel photo;
            if(jsonElement.isJsonObject()){
                photo = new Gson().fromJson(jsonElement, PhotoUrlModel.class);
            } else {
                photo = new PhotoUrlModel();
                photo.setBlob("");
            }

            return photo;
        }
    }
}
