/*
 * Shows a full-screen player for one audio file. The path and title arrive as intent extras; the
 * path goes to the AudioViewPersonDisk view and the title to the toolbar. The static start methods
 * launch it. The activity stops the view in onStop and tears it down in onDestroy.
 */
package com.zenreren.cpmediaplay.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreren.cpmediaplay.R;
import com.zenreren.cpmediaplay.utils.FileUtil;
import com.zenreren.cpk12.baselibrary.utils.StatusBarUtil;

public class AudioPlayActivity extends AppCompatActivity {

    public static final String KEY_FILE_URL="key_file_url";
    public static final String KEY_FILE_NAME="key_file_name";

    String audioPath;
    String fileName;
    private AudioViewPersonDisk mAudioView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpmedia_activity_audio_play);
        StatusBarUtil.setTransparentForWindow(this);

        Intent intent = getIntent();
        audioPath=intent.getStringExtra(KEY_FILE_URL);
        fileName=intent.getStringExtra(KEY_FILE_NAME);
        mAudioView=findViewById(R.id.audio_view_simple);
        ImageView mIvBack = findViewById(R.id.iv_toolbar_back);
        TextView mTitle = findViewById(R.id.tv_toolbar_title);
        mAudioView.setAudioPath(audioPath);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitle.setText(fileName);
    }

    public static void start(Context context,String filePath){
        // Uses FileUtil.getFileName of the path as the title.
        start(context,filePath, FileUtil.getFileName(filePath));
    }

    public static void start(Context context,String filePath,String fileName){
        // An empty or null path shows a Toast and the activity is not started.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, "音频路径为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, AudioPlayActivity.class);
        // These literals equal KEY_FILE_URL and KEY_FILE_NAME, which onCreate reads, so both must
        // change together.
        intent.putExtra("key_file_url",filePath);
        intent.putExtra("key_file_name",fileName);
        context.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mAudioView!=null){
            // Runs every time the screen is hidden, not only when the activity finishes.
            mAudioView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAudioView!=null){
            mAudioView.destory();
        }
    }
}
