/*
 * Shows and edits the signed-in user's profile (avatar, nickname and gender) and offers logout. On
 * create, a presenter is asked for the stored profile, and loadData fills the views with it. A new
 * avatar comes from the camera or the album: onGetPicture shows it, opens a loading dialog and
 * requests upload credentials, and showDataAliyun uses them to build an OSS client, upload the
 * file and keep the resulting public URL in mPicturePath. Saving sends the user id, nickname, a
 * gender code, a timestamp and mPicturePath through the update presenter, and showData closes the
 * screen when the update succeeds.
 */
package com.example.android_youth.activity.inform;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.example.android_youth.R;
import com.example.android_youth.activity.GenderActivity;
import com.example.android_youth.activity.login.LoginActivity;
import com.example.android_youth.base.MyApplication;
import com.example.android_youth.bean.Alibean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Prebean;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.presenter.Alipresenter;
import com.example.android_youth.presenter.IAlipresenter;
import com.example.android_youth.presenter.IPresonalpresenter;
import com.example.android_youth.presenter.Presonalpresenter;
import com.example.android_youth.presenter.login.IUpdatepresenter;
import com.example.android_youth.presenter.login.Updatepresenter;
import com.example.android_youth.utils.ChosePhotoUtil;
import com.example.android_youth.utils.FilePathUtil;
import com.example.android_youth.utils.ImageService;
import com.example.android_youth.utils.LoadDialogUtils;
import com.example.android_youth.utils.OssService;
import com.example.android_youth.utils.UIDisplayer;
import com.example.android_youth.view.Aliview;
import com.example.android_youth.view.Preview;
import com.example.android_youth.view.Updataview;
import com.gyf.barlibrary.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * @name PresonalActivity
 * @content 个人信息：展示用户头像、昵称
 */
public class PresonalActivity extends AppCompatActivity implements View.OnClickListener,
        ChosePhotoUtil.OnGetPhotoLisner, Preview, Updataview, Aliview {

    //个人信息
    private ImmersionBar immersionBar;//toolbar
    private LinearLayout mPreLin;
    private CircleImageView mPreIcon;
    private CircleImageView mPre;
    private LinearLayout mPreLinName;
    private TextView mPreName;
    private LinearLayout mPreLinGender;
    private TextView mPreGrnder;
    private TextView mPreExit;
    private TextView mPreSave;
    private ImageButton mPreBack;

    //相机
    private int Cursid;

    private RelativeLayout wai;
    private TextView mPre_ji;
    private TextView mPre_ce;
    private View popview;//相机的
    private ChosePhotoUtil chosePhotoUtil;

    /**
     * Local path of the last picked image. showDataAliyun uploads this file, so it must be set
     * before the credentials arrive.
     */
    private String outflie = "";

    //退出登录
    private View view2;
    private TextView mPreedit;
    private TextView mPresure;

    //昵称
    private View popview11;
    private TextView username;
    private TextView SetN;
    private TextView SetP;
    /**
     * Empty placeholder windows keep these fields non-null. Start and Start1 replace them with
     * freshly built popups before each one is shown.
     */
    private PopupWindow popupWindow1 = new PopupWindow();
    private PopupWindow popupWindow111 = new PopupWindow();

    private IAlipresenter alipresenter;
    private IUpdatepresenter updatepresenter;
    private IPresonalpresenter presonalpresenter;

    /**
     * Avatar value sent on save. It starts as the URL from the loaded profile and is replaced by
     * the presigned URL only after an upload succeeds, so saving before then resends the previous
     * value.
     */
    private String mPicturePath = "";

    private PopupWindow popupWindow2 = new PopupWindow();
    private OssService mService;
    private UIDisplayer mUIDisplayer;
    private ImageService mIMGService;

    /**
     * Client created in initOSS. The upload success callback reads it to build the object URL, so
     * it must be assigned before asyncPutObject is called.
     */
    private OSS oss;//阿里云
    /**
     * Object key of the current upload, shared between the put request and the success callback
     * that presigns its URL.
     */
    private String randomString = "";
    private Dialog dialog;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presonal);
        // Stores this activity as the application-wide context before any presenter is created.
        MyApplication.context = this;
        // Each presenter is given this activity, which implements the view callbacks that receive
        // their responses below.
        alipresenter = new Alipresenter(this);
        updatepresenter = new Updatepresenter(this);
        presonalpresenter = new Presonalpresenter(this);
        // Every request in this class passes the saved user id together with the current
        // millisecond count as a string.
        presonalpresenter.loadData(Sputils.getInstance().getuserid(), System.currentTimeMillis() + "");
        chosePhotoUtil = new ChosePhotoUtil(this, new FilePathUtil(getApplicationContext()), 225, 161);
        // Registers this activity as the receiver of picked images, so onGetPicture runs once a
        // camera or album photo is ready.
        chosePhotoUtil.setOnGetPicture(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Must come after setContentView, because findViewById reads from the inflated layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar helper only if onCreate got far enough to create it.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPreBack = findViewById(R.id.mPre_back);
        mPreBack.setOnClickListener(this);
        mPreSave = findViewById(R.id.mPre_save);
        mPreSave.setOnClickListener(this);
        mPreLin = findViewById(R.id.mPre_lin);
        mPreIcon = findViewById(R.id.mPre_icon);
        mPreIcon.setOnClickListener(this);
        mPreLinName = findViewById(R.id.mPre_lin_name);
        mPreName = findViewById(R.id.mPre_name);
        mPreName.setOnClickListener(this);
        mPreLinGender = findViewById(R.id.mPre_lin_gender);
        mPreLinGender.setOnClickListener(this);
        mPreGrnder = findViewById(R.id.mPre_grnder);
        mPreGrnder.setOnClickListener(this);
        mPreExit = findViewById(R.id.mPre_exit);
        mPreExit.setOnClickListener(this);
        mPre = findViewById(R.id.mPre_);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPre_back: {
                finish();
                break;
            }
            case R.id.mPre_icon: {
                // Only the camera permission is checked. If it is missing, all three permissions
                // are requested with code 100 and no chooser is shown, so the user has to tap the
                // avatar again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                } else {
                    // Records the avatar as the requester so that onGetPicture knows the picture
                    // belongs to it.
                    Cursid = R.id.mPre_icon;
                    // Start inflates a new chooser each time, so popupWindow1 already refers to
                    // the new popup when showAtLocation is called.
                    Start();
                    popupWindow1.showAtLocation(popview.findViewById(R.id.mPre_ce), Gravity.CENTER, 0, 0);
                }
                break;
            }
            case R.id.mPre_name: {
                // Start1 rebuilds the nickname popup and hides the keyboard before it is shown.
                Start1();
                popupWindow111.showAtLocation(popview11.findViewById(R.id.btndialog3),
                        Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.mPre_exit: {
                Start2();
                popupWindow2.showAtLocation(view2.findViewById(R.id.mExit_q), Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.mPre_lin_gender: {
                Intent intent = new Intent(this, GenderActivity.class);
                // Uses request code 333. onActivityResult accepts the returned gender only when
                // the result code is also 333.
                startActivityForResult(intent, 333);
                break;
            }
            case R.id.mPre_save: {
                // The nickname must be non-empty. The gender code is "1" when the label contains 男
                // and "0" otherwise, so the placeholder 点击选择性别 is saved as "0".
                if (mPreName.getText().toString().length() > 0) {
                    if (mPreGrnder.getText().toString().contains("男")) {
                        updatepresenter.loadData(Sputils.getInstance().getuserid(), mPreName.getText().toString(),
                                "1", System.currentTimeMillis() + "", mPicturePath);
                    } else {
                        updatepresenter.loadData(Sputils.getInstance().getuserid(), mPreName.getText().toString(),
                                "0", System.currentTimeMillis() + "", mPicturePath);
                    }
                } else {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 个人信息->头像相机
     */
    private void Start() {
        // The chooser fills the screen. Tapping the outer area dismisses it, mPre_ji starts the
        // camera and mPre_ce the album, and each choice dismisses the popup after starting the
        // helper.
        popview = LayoutInflater.from(this).inflate(R.layout.xuanze_item, null);
        wai = popview.findViewById(R.id.mRe_wai);
        mPre_ji = popview.findViewById(R.id.mPre_ji);
        mPre_ce = popview.findViewById(R.id.mPre_ce);
        popupWindow1 = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setTouchable(true);
        // A focusable popup takes key input, so the back key can close it.
        popupWindow1.setFocusable(true);
        wai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        mPre_ji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePhotoUtil.getImageFromCamera();
                popupWindow1.dismiss();
            }
        });
        mPre_ce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosePhotoUtil.getImageFromAlbum();
                popupWindow1.dismiss();
            }
        });
    }

    @Override
    public void onGetPicture(String outflie) {
        // Pictures are ignored unless the avatar started the pick. Otherwise the image is shown at
        // once, its path is kept for upload, and a loading dialog is opened that the upload or
        // credential callbacks close; then credentials are requested, which continues in
        // showDataAliyun.
        if (Cursid == R.id.mPre_icon) {
            com.bumptech.glide.Glide.with(this).asBitmap().load(outflie).into(mPreIcon);
            this.outflie = outflie;
            dialog = LoadDialogUtils.createLoadingDialog(PresonalActivity.this, "");
            alipresenter.loadDataali(System.currentTimeMillis() + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for the gender request. Every result, whatever its code, is still
        // forwarded to the photo helper so camera and album results reach it.
        if (requestCode == 333 && resultCode == 333) {
            String gender = data.getStringExtra("gender");
            mPreGrnder.setText(gender);
        }
        chosePhotoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData(final Prebean prebean) {
        // Keeps the server avatar URL, so saving without a new photo resends it.
        mPicturePath = prebean.getData().getAvatar();
        Glide.with(this).load(prebean.getData().getAvatar()).into(mPreIcon);
        mPreName.setText(prebean.getData().getName() + "");
        // The gender value becomes a string and is matched with contains: "1" shows 男, "0" shows
        // 女, and anything else, such as "null", shows the prompt. Because "1" is tested first,
        // "10" would show 男.
        String gender = prebean.getData().getGender() + "";
        if (gender.contains("1")) {
            mPreGrnder.setText("男");
        } else if (gender.contains("0")) {
            mPreGrnder.setText("女");
        } else {
            mPreGrnder.setText("点击选择性别");
        }
    }

    @Override
    public void loadfData(FFbean fbean) {
        Toast.makeText(this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showData(FFbean fbean) {
        // A successful update ends this screen.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showDataf(FFbean fbean) {
        Toast.makeText(this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 个人信息->昵称
     */
    private void Start1() {
        // Hides the soft keyboard before the nickname popup appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        popview11 = LayoutInflater.from(this).inflate(R.layout.dialog_name, null);
        username = popview11.findViewById(R.id.username);
        SetN = popview11.findViewById(R.id.dialog_setN);
        SetP = popview11.findViewById(R.id.dialog_setP);
        popupWindow111 = new PopupWindow(popview11, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow111.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow1.setOutsideTouchable(false);
        popupWindow111.setTouchable(true);
        popupWindow111.setFocusable(true);
        SetN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow111.dismiss();
            }
        });
        SetP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed nickname is copied only into this screen, and nothing is sent until
                // save is tapped. An empty name is accepted here but rejected on save with a
                // toast.
                PresonalActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String name = username.getText().toString();
                mPreName.setText(name);
                popupWindow111.dismiss();
            }
        });
    }

    @Override
    public void showDataAliyun(final Alibean alibean) {
        // Builds a fresh OSS client from the temporary credentials on every call, then uploads
        // outflie asynchronously under a timestamp key.
        mUIDisplayer = new UIDisplayer(mPreIcon, this);
        mService = initOSS(alibean.getData().getFileNamePre(), alibean.getData().getBucket(), mUIDisplayer,
                alibean.getData().getAccessKeyId(), alibean.getData().getAccessKeySecret(), alibean.getData().getSecurityToken());
        // The object key is the current millisecond count plus ".jpg". Two uploads started in the
        // same millisecond would get the same key.
        randomString = System.currentTimeMillis() + ".jpg";
        PutObjectRequest put = new PutObjectRequest(alibean.getData().getBucket(),
                randomString, outflie);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The toasts below are posted with runOnUiThread so they work when the callback runs off
        // the main thread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is built from the bucket and the key of this upload, and it
                // becomes the avatar value sent on the next save.
                String url = oss.presignPublicObjectURL(alibean.getData().getBucket(), randomString);

                LoadDialogUtils.closeDialog(dialog);

                mPicturePath = url;
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    LoadDialogUtils.closeDialog(dialog);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PresonalActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    LoadDialogUtils.closeDialog(dialog);

                    // String.valueOf keeps the log calls from receiving null when a field of the
                    // service error is missing.
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PresonalActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showDatafAliyun(FFbean fbean) {
        // The credential request failed, so the loading dialog opened in onGetPicture is closed
        // here and the server message is shown.
        LoadDialogUtils.closeDialog(dialog);
        Toast.makeText(this, fbean.getMsg() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates an STS-token OSS client, stores it in the oss field as a side effect and wraps it
     * with the bucket and displayer. fileNamePre is passed as the OSSClient endpoint argument.
     */
    public OssService initOSS(String fileNamePre, String bucket, UIDisplayer mUIDisplayer, String
            accessKeyId, String accessKeySecret, String securityToken) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 * 1000 = 15000 ms. With 2 retries, a failing request can run
        // several times before onFailure.
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(9); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), fileNamePre, credentialProvider, conf);
        // Turns on SDK logging for the whole process, not just this client.
        OSSLog.enableLog();
        OssService sService = new OssService(oss, bucket, mUIDisplayer);
        return sService;
    }

    /**
     * Builds the logout confirmation popup. mExit_q only dismisses it, while mExit_s clears the
     * stored preferences, opens the login screen and finishes this one.
     */
    private void Start2() {
        view2 = LayoutInflater.from(this).inflate(R.layout.exit_item2, null);
        mPreedit = view2.findViewById(R.id.mExit_q);
        mPresure = view2.findViewById(R.id.mExit_s);
        popupWindow2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        //透明背景
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setTouchable(true);
        mPreedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
        mPresure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are cleared before LoginActivity starts, so the login screen
                // opens after the saved user data is gone.
                Sputils.getInstance().clear();
                Intent intent = new Intent(PresonalActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                popupWindow2.dismiss();
            }
        });
    }

}
