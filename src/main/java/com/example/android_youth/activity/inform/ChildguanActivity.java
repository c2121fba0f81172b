/*
 * Grade picker that fills a wheel with nine fixed grade labels and shows the selected label in
 * mGenderEditChild. Confirming returns that text to the caller under the "grade" extra with result
 * code 123 and closes; if nothing has been selected, it shows a toast and stays open.
 */
package com.example.android_youth.activity.inform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aigestudio.wheelpicker.WheelPicker;
import com.example.android_youth.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class ChildguanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImmersionBar immersionBar;
    private ImageButton mGenderBack;
    private TextView mGenderGra;
    private TextView mGenderEditChild;
    private WheelPicker mGenderWap;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Last label reported by the wheel listener; the returned value is read from the TextView, not
     * from this field.
     */
    private String selectedGrade;
    WheelPicker wheelPicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childguan);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Insertion order sets the wheel positions, primary grades at 0 to 5 and junior grades at
        // 6 to 8.
        arrayList.add("小学一年级");
        arrayList.add("小学二年级");
        arrayList.add("小学三年级");
        arrayList.add("小学四年级");
        arrayList.add("小学五年级");
        arrayList.add("小学六年级");
        arrayList.add("初中一年级");
        arrayList.add("初中二年级");
        arrayList.add("初中三年级");
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initView() {
        mGenderGra = (TextView) findViewById(R.id.mGender_gra);
        mGenderGra.setOnClickListener(this);
        mGenderBack = (ImageButton) findViewById(R.id.mGender_back);
        mGenderBack.setOnClickListener(this);
        mGenderEditChild = (TextView) findViewById(R.id.mGender_edit_child);
        mGenderEditChild.setOnClickListener(this);
        mGenderWap = (WheelPicker) findViewById(R.id.mGender_wap);
        mGenderWap= (WheelPicker) findViewById(R.id.mGender_wap);
//        设置指示器的颜色为黑色
        wheelPicker = (WheelPicker) findViewById(R.id.mGender_wap);
        wheelPicker.setIndicatorColor(Color.parseColor("#000000"));
        wheelPicker.setCyclic(false);
        wheelPicker.isCyclic();
        wheelPicker.setIndicator(true);
        //指示器颜色
        wheelPicker.setIndicatorColor(0xff123456);
        //指示器尺寸
        wheelPicker.setIndicatorSize(3);
        wheelPicker.setCurtain(false);
        //幕布颜色
        wheelPicker.setCurtainColor(0xff777777);
        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
        //对齐方式
        wheelPicker.setItemAlign(WheelPicker.ALIGN_CENTER);
        wheelPicker.setData(arrayList);
        // Each selection change copies the chosen label into mGenderEditChild, which is what the
        // confirm button checks and returns.
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // 获取选中的年级
                selectedGrade= (String) data;
                mGenderEditChild.setText(selectedGrade);
            }
        });
        // These lookups return the same views found earlier, so the click listeners set above stay
        // attached.
        mGenderBack=(ImageButton)findViewById(R.id.mGender_back);
        mGenderGra=(TextView)findViewById(R.id.mGender_gra);
        mGenderEditChild=(TextView)findViewById(R.id.mGender_edit_child);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mGender_back:
                finish();
                break;
            case R.id.mGender_gra:

                // In this class only the wheel listener writes this text, so a non-empty value
                // means the user has picked a grade.
                if (mGenderEditChild.getText().toString().length()>0){
                // The launching intent is reused as result data, so its original extras travel
                // back together with "grade".
                Intent intent=getIntent();
                intent.putExtra("grade",mGenderEditChild.getText().toString());
                // The caller must match result code 123 in its result handler to read the grade.
                setResult(123,intent);
                finish();}else {
                    Toast.makeText(ChildguanActivity.this,"请选择年级",Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }
}
