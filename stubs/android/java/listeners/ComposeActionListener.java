/*
 * Stand-in for the chat UI kit's compose box listener (listeners package of the UI kit): text changes and the
 * compose box's action buttons.
 */
package listeners;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

public abstract class ComposeActionListener {

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
    }

    public void onAudioActionClicked(ImageView audioIcon) {
    }

    public void onCameraActionClicked(ImageView cameraIcon) {
    }

    public void onGalleryActionClicked(ImageView galleryIcon) {
    }

    public void onFileActionClicked(ImageView fileIcon) {
    }

    public void onSendActionClicked(EditText editText) {
    }

    /** A voice note was recorded to the file at path. */
    public void onVoiceNoteComplete(String path) {
    }
}
