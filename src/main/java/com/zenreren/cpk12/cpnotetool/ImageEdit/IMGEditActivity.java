/*
 * Lets the user draw freehand strokes over a picture or a blank white board, then writes the
 * merged image as a JPEG. openEditor passes the two paths through the intent, and onCreate decodes
 * the picture, wraps it in a DoodleView and wires the title-bar buttons. DoodleView fits the
 * picture into its bounds in onSizeChanged and maps each touch back into picture pixels, so every
 * stroke is stored at the picture's own scale. save asks the view for a full-size copy with the
 * strokes painted on and compresses it to the save path.
 */
package com.zenreren.cpk12.cpnotetool.ImageEdit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.zenreren.cpk12.baselibrary.base.BaseActivity;
import com.zenreren.cpk12.baselibrary.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits a picture before it goes into a note: the picture (or, with no picture, a blank drawing
 * board) on which the finger draws red lines; "撤销" takes the last line back, "完成" writes the
 * picture with its lines as a JPEG to the output path and returns RESULT_OK (request code 2 of
 * the editors), back returns RESULT_CANCELED.
 */
public class IMGEditActivity extends BaseActivity {

    public static final int REQUEST_EDIT = 2;
    private static final String EXTRA_IMAGE_PATH = "image_path";
    private static final String EXTRA_SAVE_PATH = "save_path";
    /**
     * Size of the blank board, used when no path is given or the file can't be decoded.
     */
    private static final int BOARD_WIDTH = 720;
    private static final int BOARD_HEIGHT = 960;

    private DoodleView mDoodleView;
    private String mSavePath;

    /**
     * @param imagePath the picture to edit, or null for a blank drawing board
     * @param savePath  where the edited picture is written
     */
    public static void openEditor(Activity activity, String imagePath, String savePath) {
        Intent intent = new Intent(activity, IMGEditActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        intent.putExtra(EXTRA_SAVE_PATH, savePath);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mSavePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);
        // A null or empty path skips decoding, and decodeFile returns null for an unreadable file;
        // both cases fall through to the blank board below.
        Bitmap picture = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
        if (picture == null) {
            picture = Bitmap.createBitmap(BOARD_WIDTH, BOARD_HEIGHT, Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap starts fully transparent, and JPEG keeps no transparency, so
            // the board is filled white to give a paper background both on screen and in the saved
            // file.
            picture.eraseColor(Color.WHITE);
        }
        mDoodleView = new DoodleView(this, picture);
        setContentView(mDoodleView);
        setCenterTitle(TextUtils.isEmpty(imagePath) ? "画板" : "编辑图片");
        // Back leaves without writing anything.
        setLeftEvent(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        // Each tap removes only the most recent stroke, and does nothing once none are left.
        setLeftTextListener("撤销", v -> mDoodleView.undo());
        setRightText("完成", v -> save());
    }

    private void save() {
        File out = new File(mSavePath);
        // The stream is closed by try-with-resources. On an IOException the activity stays open
        // with a toast and sets no result, so the user can retry.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            mDoodleView.result().compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            ToastUtil.toast("图片保存失败");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The picture, fitted into the view, and the lines drawn on it (kept in the picture's
     * coordinates).
     */
    @SuppressLint("ViewConstructor")
    static final class DoodleView extends View {
        private final Bitmap mPicture;
        private final List<Path> mLines = new ArrayList<>();
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mFrame = new RectF();
        private Path mCurrent;

        DoodleView(Context context, Bitmap picture) {
            super(context);
            mPicture = picture;
            setBackgroundColor(Color.DKGRAY);
            mLinePaint.setColor(Color.RED);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeCap(Paint.Cap.ROUND);
            mLinePaint.setStrokeJoin(Paint.Join.ROUND);
            // Stroke width follows the picture, not the screen: the 720×960 board gives 960 / 100
            // = 9.6 picture pixels, and this grows or shrinks on screen with the fit scale.
            mLinePaint.setStrokeWidth(Math.max(picture.getWidth(), picture.getHeight()) / 100f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit-inside scale: the smaller ratio keeps the whole picture visible. For example, a
            // 1080×1920 view and the 720×960 board give min(1.5, 2.0) = 1.5, a 1080×1440 frame
            // centred with 240 px above and below.
            float scale = Math.min((float) w / mPicture.getWidth(), (float) h / mPicture.getHeight());
            float pw = mPicture.getWidth() * scale;
            float ph = mPicture.getHeight() * scale;
            mFrame.set((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(mFrame.left, mFrame.top);
            // The scale set in onSizeChanged, recovered from the frame. Strokes are drawn after
            // the picture in picture coordinates, so they line up with it at any view size.
            float scale = mFrame.width() / mPicture.getWidth();
            canvas.scale(scale, scale);
            canvas.drawBitmap(mPicture, 0, 0, null);
            for (Path line : mLines) {
                canvas.drawPath(line, mLinePaint);
            }
            canvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Before the first layout the frame is empty and the scale would be 0, which would
            // make the divisions below infinite, so touches are ignored.
            if (mFrame.width() <= 0) {
                return false;
            }
            float scale = mFrame.width() / mPicture.getWidth();
            // Inverse of the drawing transform. With the example frame, a touch at (540, 960) maps
            // to (540 / 1.5, (960 − 240) / 1.5) = (360, 480), the board's centre. Touches outside
            // the frame give points outside the picture; they are kept and are cut off when drawn.
            float x = (event.getX() - mFrame.left) / scale;
            float y = (event.getY() - mFrame.top) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrent = new Path();
                    mCurrent.moveTo(x, y);
                    // The path is added on down, so a stroke exists and counts for undo even if
                    // the finger never moves.
                    mLines.add(mCurrent);
                    break;
                case MotionEvent.ACTION_MOVE:
                // Moves and the final up both extend the current stroke. mCurrent is null only
                // before the first down.
                case MotionEvent.ACTION_UP:
                    if (mCurrent != null) {
                        mCurrent.lineTo(x, y);
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so this view receives the following moves and the
            // up.
            return true;
        }

        void undo() {
            if (!mLines.isEmpty()) {
                // Removes the stroke added by the latest down.
                mLines.remove(mLines.size() - 1);
                invalidate();
            }
        }

        /** The picture with its lines, at the picture's size. */
        Bitmap result() {
            // The strokes go onto a mutable copy, so the shown picture stays unmarked and editing
            // can continue if saving fails. The copy is at the picture's size, so the strokes need
            // no scaling.
            Bitmap out = mPicture.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(out);
            for (Path line : mLines) {
                canvas.drawPath(line, mLinePaint);
            }
            return out;
        }
    }
}
