/*
 * Binds a child device to the user, either by scanning a code or by typing the child's ID.
 * Scanning launches CaptureActivity and sends the decoded text from onActivityResult. Typing opens
 * a confirmation popup whose confirm button sends the field's text. Both paths set childid and
 * call Bingpresenter with the user id from Sputils; showData then saves that ID, records an
 * analytics event and moves to MainActivity, while showDataf only shows the message. Separately,
 * onCreate asks Childpresenter for data whose image is loaded into mBindEr.
 */
package com.example.android_youth.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.example.android_youth.MainActivity;
import com.example.android_youth.R;
import com.example.android_youth.activity.zxing.zxing.android.CaptureActivity;
import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.Childpresenter;
import com.example.android_youth.presenter.IChildpresenter;
import com.example.android_youth.presenter.lock.Bingpresenter;
import com.example.android_youth.presenter.lock.IBingpresenter;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.view.Bindview;
import com.example.android_youth.view.Childview;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public class BindActivity extends AppCompatActivity implements View.OnClickListener, Bindview,Childview {

    private ImmersionBar immersionBar;
    private ImageButton mBindBack;
    private ImageView mBindEr;
    private TextView mBindSaoma;
    private TextView mBindSure;
    private EditText mBindEdit;
    private Dialog dialog;
    /**
     * Extra names under which the scanner's result Intent carries the decoded text and bitmap;
     * they must match the keys CaptureActivity writes.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Request code that onActivityResult checks to recognise the scanner's result.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private String content;

    private IBingpresenter bingpresenter;
    private IChildpresenter childpresenter;
    /**
     * Starts as an empty popup and is replaced with a fully built one each time Start() runs.
     */
    private PopupWindow popupWindow1 = new PopupWindow();
    private View popview;
    private TextView mKai_qu;
    private TextView mKai_sure;
    private RelativeLayout mKai_wai;

    /**
     * ID of the latest bind request; showData saves this value, so it is set before each request
     * goes out.
     */
    private String childid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        //设置状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        bingpresenter = new Bingpresenter(this);
        childpresenter = new Childpresenter(this);
        childpresenter.loadDatachild(System.currentTimeMillis()+"");
        initView();


    }
    private void initView() {
        mBindBack = findViewById(R.id.mBind_back);
        mBindBack.setOnClickListener(this);
        mBindEr = findViewById(R.id.mBind_er);
        mBindSaoma = findViewById(R.id.mBind_saoma);
        mBindSaoma.setOnClickListener(this);
        mBindSure = findViewById(R.id.mBind_sure);
        mBindSure.setOnClickListener(this);
        mBindEdit = findViewById(R.id.mBind_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mBind_back:
                finish();
                break;
            case R.id.mBind_saoma:
                // With camera permission the scanner opens at once; otherwise this tap only asks
                // for camera and storage permission (request code 100), and the scanner opens on a
                // later tap once permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(BindActivity.this,
                            CaptureActivity.class);
                    startActivityForResult(intent,REQUEST_CODE_SCAN);

                }else{
                    ActivityCompat.requestPermissions(BindActivity.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},100);
                }
                break;
            case R.id.mBind_sure:
                if (mBindEdit.getText().toString().length() > 0){
                    Start();
                    // Start() must run first: it inflates popview and builds the popup, and each
                    // confirm tap rebuilds both.
                    popupWindow1.showAtLocation(popview.findViewById(R.id.mKai_wai), Gravity.CENTER, 0,
                            0);
                }else{
                    Toast.makeText(BindActivity.this, "请输入孩子端ID", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other request codes are ignored, and a null data Intent
        // sends nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The loading dialog stays up until showData or showDataf closes it.
                dialog = LoadDialogUtils.createLoadingDialog(this, "");
                content = data.getStringExtra(DECODED_CONTENT_KEY);
                // The decoded text is both the saved ID and the ID sent, so a success stores
                // exactly what was scanned.
                childid = content;
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                bingpresenter.loadData(Sputils.getInstance().getuserid(),content,System.currentTimeMillis()+"");
            }
        }
    }

    @Override
    public void showData(FFbean fbean) {
        Sputils.getInstance().setchild(childid);
        Toast.makeText(BindActivity.this, "您已成功绑定", Toast.LENGTH_SHORT).show();
        // Counts a successful bind under the analytics event "click_Binding_device".
        MobclickAgent.onEvent(BindActivity.this,"click_Binding_device");
        LoadDialogUtils.closeDialog(dialog);
        // Opens the main screen and finishes this one, so Back does not return here after binding.
        startActivity(new Intent(BindActivity.this, MainActivity.class));
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics session for this screen is
        // timed between them.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void showDataf(FFbean fbean) {
        Toast.makeText(BindActivity.this, ""+fbean.getMsg(), Toast.LENGTH_SHORT).show();
        LoadDialogUtils.closeDialog(dialog);
    }

    private void Start() {

        popview = LayoutInflater.from(this).inflate(R.layout.kai_item, null);
        mKai_qu = popview.findViewById(R.id.mKai_qu);
        mKai_sure = popview.findViewById(R.id.mKai_sure);
        mKai_wai = popview.findViewById(R.id.mKai_wai);

        // Full-screen and focusable with a transparent background, so it covers the activity while
        // open and takes key input.
        popupWindow1 = new PopupWindow(popview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        popupWindow1.setFocusable(true);

        // Tapping the outer area dismisses without sending, like the cancel button below.
        mKai_wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow1.dismiss();
            }
        });
        mKai_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // childid is only overwritten with non-empty text, while the request below always
                // sends the field's current text.
                if (mBindEdit.getText().toString().length() > 0){
                    childid = ""+mBindEdit.getText().toString();
                }
                bingpresenter.loadData(Sputils.getInstance().getuserid(),mBindEdit.getText().toString(),System.currentTimeMillis()+"");
                popupWindow1.dismiss();
            }
        });
        mKai_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow1.dismiss();
            }
        });
    }

    @Override
    public void showDatachild(Childerbean childerbean) {
        // Whatever getData() returns is used as the image source; Glide loads it into mBindEr.
        Glide.with(BindActivity.this).load(childerbean.getData()).into(mBindEr);
    }

    @Override
    public void showDatachildf(FFbean fbean) {
        Toast.makeText(this, ""+fbean.getMsg(), Toast.LENGTH_SHORT).show();
    }

}
