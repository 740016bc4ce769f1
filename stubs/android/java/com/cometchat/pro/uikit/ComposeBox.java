/*
 * Stand-in for the chat UI kit's compose box (com.cometchat.pro.uikit): the message field with its file, gallery,
 * camera, audio, voice-note (mic) and send buttons, reported to a ComposeActionListener.
 */
package com.cometchat.pro.uikit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.MediaRecorder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.ImageViewCompat;

import java.io.File;

import listeners.ComposeActionListener;

public class ComposeBox extends LinearLayout {

    public ImageView ivMic;
    public ImageView ivSend;
    public ImageView ivAudio;
    private final ImageView ivCamera;
    private final ImageView ivGallery;
    private final ImageView ivFile;
    private final EditText etComposeBox;
    private ComposeActionListener listener;
    private MediaRecorder recorder;
    private File voiceNote;

    public ComposeBox(Context context) {
        this(context, null);
    }

    public ComposeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cometchat_compose_box, this, true);
        ivMic = findViewById(R.id.cometchat_iv_mic);
        ivSend = findViewById(R.id.cometchat_iv_send);
        ivAudio = findViewById(R.id.cometchat_iv_audio);
        ivCamera = findViewById(R.id.cometchat_iv_camera);
        ivGallery = findViewById(R.id.cometchat_iv_gallery);
        ivFile = findViewById(R.id.cometchat_iv_file);
        etComposeBox = findViewById(R.id.cometchat_et_compose);
        etComposeBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        ivSend.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendActionClicked(etComposeBox);
            }
        });
        ivAudio.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAudioActionClicked(ivAudio);
            }
        });
        ivCamera.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCameraActionClicked(ivCamera);
            }
        });
        ivGallery.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGalleryActionClicked(ivGallery);
            }
        });
        ivFile.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFileActionClicked(ivFile);
            }
        });
        ivMic.setOnClickListener(v -> toggleVoiceNote());
    }

    public void setComposeBoxListener(ComposeActionListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        for (ImageView icon : new ImageView[]{ivMic, ivSend, ivCamera, ivGallery, ivFile}) {
            ImageViewCompat.setImageTintList(icon, tint);
        }
    }

    private void toggleVoiceNote() {
        if (recorder == null) {
            voiceNote = new File(getContext().getCacheDir(), "voice_note_" + System.currentTimeMillis() + ".m4a");
            MediaRecorder started = new MediaRecorder();
            try {
                started.setAudioSource(MediaRecorder.AudioSource.MIC);
                started.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                started.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                started.setOutputFile(voiceNote.getAbsolutePath());
                started.prepare();
                started.start();
                recorder = started;
                etComposeBox.setHint(R.string.cometchat_recording);
            } catch (Exception e) {
                started.release();
                Toast.makeText(getContext(), R.string.cometchat_voice_note_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                recorder.stop();
                if (listener != null) {
                    listener.onVoiceNoteComplete(voiceNote.getAbsolutePath());
                }
            } catch (RuntimeException e) {
                voiceNote.delete();
                Toast.makeText(getContext(), R.string.cometchat_voice_note_failed, Toast.LENGTH_SHORT).show();
            } finally {
                recorder.release();
                recorder = null;
                etComposeBox.setHint(R.string.cometchat_message_hint);
            }
        }
    }
}
