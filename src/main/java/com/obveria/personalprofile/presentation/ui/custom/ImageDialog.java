/*
 * Full-screen translucent dialog that lets the user pick a photo source. The camera and gallery
 * options each start their activity with startActivityForResult and request code PICK_PHOTO, then
 * dismiss. The camera option also removes a stored profile.jpg afterwards. The cancel text and the
 * background container only dismiss. The context must be an AppCompatActivity, since both options
 * cast it to start the activity.
 */
package com.obveria.personalprofile.presentation.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.personalprofile.R;
import com.obveria.personalprofile.R2;
import com.obveria.personalprofile.presentation.ui.activities.CameraActivity;
import com.obveria.personalprofile.presentation.ui.activities.GalleryActivity;

import java.io.File;

public class ImageDialog extends Dialog {

    private static final String TAG = "ImageDialog";

    /**
     * Request code shared by both options, so the receiving activity cannot tell camera from
     * gallery by code alone.
     */
    public static final int PICK_PHOTO = 2;

    @BindView(R2.id.cameraOption)
    LinearLayout cameraOption;

    @BindView(R2.id.galleryOption)
    LinearLayout galleryOption;

    @BindView(R2.id.dialog_image_container)
    RelativeLayout dialogImageContainer;

    @BindView(R2.id.dialog_image_cancel_option)
    TextView dialogImageCancelOption;


    public ImageDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_image);
        // Binding has to follow setContentView, because the bound views come from the inflated
        // layout.
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        dialogImageCancelOption.setOnClickListener((view) -> dismiss());
        dialogImageContainer.setOnClickListener((view) -> dismiss());
        cameraOption.setOnClickListener((view) -> {
            Intent intent = new Intent(context, CameraActivity.class);
            //Para obtener un resultado utilizamo startACtivityForResult poniendo el context al qeu regresara
            ((AppCompatActivity)context).startActivityForResult(intent,PICK_PHOTO);
            dismiss();
            // Runs on the same click, after the camera activity is launched and the dialog
            // dismissed.
            deleteProfileImageIfExists();

        });

        galleryOption.setOnClickListener((view) -> {
            Intent intent = new Intent(context, GalleryActivity.class);
            //Para obtener un resultado utilizamo startACtivityForResult poniendo el context al qeu regresara
            ((AppCompatActivity) context).startActivityForResult(intent, PICK_PHOTO);
            dismiss();
        });
    }

    private void deleteProfileImageIfExists() {
        // The path is the external storage root, then a fixed folder, then profile.jpg; when no
        // file is there, nothing happens and nothing is logged.
        File fileDir = new File(String.format("%s/%s/profile.jpg", Environment.getExternalStorageDirectory().getAbsolutePath(), "mootiv"));
        if(fileDir.exists()){
            boolean deleted = fileDir.delete();
            if(deleted){
                Log.d(TAG, "deleteProfileImageIfExists: Profile image deleted successfully");
            } else {
                Log.d(TAG, "deleteProfileImageIfExists: Error deleting profile image");
            }
        }
    }
}
