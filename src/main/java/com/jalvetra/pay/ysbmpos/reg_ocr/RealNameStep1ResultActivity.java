/*
 * Shows the ID card details passed in through the intent, alongside both card photos, lets the
 * user correct them, and then validates and submits them through the presenter. initView fills the
 * fields from the extras, crops a head photo out of the front image and sizes the banner. onClick
 * either opens the shared date picker for the birth date or the validity range, or runs
 * checkParam. checkParam validates, marks edits, and calls update or upload depending on isUpdate.
 * The outcome comes back through onSuccess or onDialogClickFail, and each of them finishes the
 * screen with a result code for the caller.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.loader.GlideImageLoader;
import com.jalvetra.pay.ysbmpos.presenter.RealNamePresenter;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.utils.TimePickCall;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.youth.banner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealNameStep1ResultActivity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.View {

    /**
     * Result code sent to the caller after a successful submit; RETURN_FROM_RESULT is sent instead
     * when the user asks to retake the photos.
     */
    public static final int RESULT_NEXT = 56;
    static final int RETURN_FROM_RESULT = 999;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.edt_real_name_id_card)
    EditText edtRealNameIdCard;
    @Bind(R.id.edt_real_name_name)
    EditText edtRealNameName;
    @Bind(R.id.edt_real_name_sex)
    EditText edtRealNameSex;
    @Bind(R.id.img_real_name_photo)
    ImageView imgRealNamePhoto;
    @Bind(R.id.edt_real_name_birth)
    TextView edtRealNameBirth;
    @Bind(R.id.edt_real_name_nation)
    EditText edtRealNameNation;
    @Bind(R.id.edt_real_name_add)
    EditText edtRealNameAdd;
    @Bind(R.id.edt_real_name_police)
    EditText edtRealNamePolice;
    @Bind(R.id.edt_real_name_date)
    TextView edtRealNameDate;
    @Bind(R.id.btn_real_name_scan_bank_card)
    Button btnRealNameScanBankCard;
    /**
     * Two file URIs for the banner, front image first, then back.
     */
    List<String> images = new ArrayList<>();
    /**
     * The intent values as first shown; checkIsEdit compares the current field text against them
     * to detect user changes.
     */
    private String extra_number;
    private String extra_name;
    private String extra_sex;
    private String extra_birthday;
    private String extra_nation;
    private String extra_address;
    private String extra_authroity;
    private String extra_timelimit;
    /**
     * One picker is shared by the birth-date flow and the validity flow; each flow sets its own
     * title, range and listener before showing it.
     */
    private TimePickerView pvTime;
    /**
     * Validity start and end as last parsed or picked; they keep their values between openings of
     * the validity picker.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Compressed head crop of the front image, sent as idCardHeadPhoto; it is set only when a
     * front image path was passed.
     */
    private String avatarBase64;
    /**
     * Parses and formats each half of the validity text, which holds two yyyyMMdd dates joined by
     * a hyphen, e.g. 20150101-20350101.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * True for a resubmission; it changes the button text, adds consistency checks against regInfo
     * and chooses updateIdCardInfo over uploadIdCardInfo.
     */
    private boolean isUpdate;

    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step1_result;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void initView() {
        // Binding must happen before any bound field is used below.
        ButterKnife.bind(this);
        setTitle("商户实名制认证");
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        if (isUpdate) {
            btnRealNameScanBankCard.setText("提交补件");
        }
        setButtonRight(R.drawable.ic_pai_zhao_x, "重拍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat();
            }
        });
        extra_number = getIntent().getStringExtra("extra_number");
        extra_name = getIntent().getStringExtra("extra_name");
        extra_sex = getIntent().getStringExtra("extra_sex");
        extra_birthday = getIntent().getStringExtra("extra_birthday");
        extra_nation = getIntent().getStringExtra("extra_nation");
        extra_address = getIntent().getStringExtra("extra_address");
        extra_authroity = getIntent().getStringExtra("extra_authority");
        extra_timelimit = getIntent().getStringExtra("extra_timelimit");
        edtRealNameIdCard.setText(extra_number);
        edtRealNameName.setText(extra_name);
        edtRealNameSex.setText(extra_sex);
        edtRealNameBirth.setText(extra_birthday);
        edtRealNameNation.setText(extra_nation);
        edtRealNameAdd.setText(extra_address);
        edtRealNamePolice.setText(extra_authroity);
        edtRealNameDate.setText(extra_timelimit);
        if (getIntent().getStringExtra("extra_front_result_image") != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("extra_front_result_image"));
            // The crop takes the right part of the card, and integer division happens before the
            // multiply. For example, an 800x500 image gives x=500, y=71, width 266 and height 300,
            // ending at 766 and 371, so the crop stays inside the bitmap.
            int position_x = bitmap.getWidth() / 8 * 5;
            int position_y = bitmap.getHeight() / 7;
            int with = bitmap.getWidth() / 3;
            int height = bitmap.getHeight() / 5 * 3;
            Bitmap cropBitmap = Bitmap.createBitmap(bitmap, position_x, position_y, with, height);
            imgRealNamePhoto.setImageBitmap(cropBitmap);
            avatarBase64 = Base64.encode(ImageUtils.compressBitmap(cropBitmap));
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is 32% of the screen height, truncated; for example, 1920 px gives
        // 614.
        double px = dm.heightPixels * 0.32;
        int i = (int) px;
        linearParams.height = Integer.valueOf(i);
        banner.setLayoutParams(linearParams);
        images.add("file://" + getIntent().getStringExtra("extra_front_result_image"));
        images.add("file://" + getIntent().getStringExtra("extra_back_result_image"));
        banner.setImages(images).setImageLoader(new GlideImageLoader()).setIndicatorGravity(6).start();
        // The picker is created last, before any click can reach onClick.
        initTimerPick();
    }

    private void initTimerPick() {
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvTime.setRange(1945, 2100);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setTime(new Date());
    }

    /**
     * A null date leaves the picker at its previous time. The new listener replaces any earlier
     * one, so only the newest callback receives the selection.
     */
    private void showTimePick(Date date, final TimePickCall call) {
        if (date != null) {
            pvTime.setTime(date);
        }
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date d) {
                if (call != null) {
                    call.call(d);
                }
            }
        });
        pvTime.show();
    }

    @Override
    @OnClick({R.id.edt_real_name_birth, R.id.edt_real_name_date, R.id.btn_real_name_scan_bank_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_real_name_birth:
                // The birth date is kept as yyyy-MM-dd; when the text does not parse, birth stays
                // null and the picker opens at whatever time it last held.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date birth = null;
                try {
                    birth = sdf.parse(edtRealNameBirth.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                pvTime.setTitle("设置出生日期");
                // The range is reset here because the validity flow may have narrowed it to the
                // start year onward.
                pvTime.setRange(1945, 2100);
                showTimePick(birth, new TimePickCall() {
                    @Override
                    public void call(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        edtRealNameBirth.setText(time);
                    }
                });
                break;
            case R.id.edt_real_name_date:
                setUseLife();
                break;
            case R.id.btn_real_name_scan_bank_card:
                checkParam();
                break;
        }
    }

    /**
     * Opens two pickers in turn: first the start date, then, 500 ms after that pick, the end date,
     * opening at the chosen start.
     */
    private void setUseLife() {
        String date = edtRealNameDate.getText().toString();
        String[] split = date.split("-");
        try {
            // When the text has no hyphen, split holds one element, so only the start is parsed
            // and endDate keeps its previous value; an unparsable half also leaves its date
            // unchanged.
            startDate = sdf1.parse(split[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (split.length > 1) {
                endDate = sdf1.parse(split[1]);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        pvTime.setTitle("设置开始时间");
        pvTime.setRange(1945, 2100);
        showTimePick(startDate, new TimePickCall() {
            @Override
            public void call(Date date) {
                startDate = date;
                pvTime.setTitle("设置结束时间");
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // The end range runs from the start's year for 100 years; for example, a start in
                // 2015 gives 2015 to 2115.
                pvTime.setRange(c.get(Calendar.YEAR), c.get(Calendar.YEAR) + 100);
                // The new start is written at once, paired with the old end date when one is held.
                if (endDate != null) {
                    edtRealNameDate.setText(sdf1.format(startDate) + "-" + sdf1.format(endDate));
                }
                // The end picker is shown 500 ms after the start pick returns, on the same shared
                // picker.
                edtRealNameDate.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This second picker opens at the new start date, and its selection writes
                        // the full range.
                        showTimePick(startDate, new TimePickCall() {
                            @Override
                            public void call(Date date) {
                                endDate = date;
                                edtRealNameDate.setText(sdf1.format(startDate) + "-" + sdf1.format(endDate));

                            }
                        });
                    }
                }, 500);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast or dialog, returning
     * false. On success it marks whether fields were edited, submits, and returns true. The
     * onClick caller ignores the result.
     */
    private boolean checkParam() {
        boolean isenable = false;
        Map<String, String> photo = new HashMap<>();
        String front_result = getIntent().getStringExtra("extra_front_result_image");
        String back_result = getIntent().getStringExtra("extra_back_result_image");
        if (TextUtils.isEmpty(front_result) || TextUtils.isEmpty(back_result)) {
            showToast("照片不存在，请重新拍照");
            return isenable;
        }
        photo.put("frontIdentityCardPhoto", front_result);
        photo.put("reverseIdentityCardPhoto", back_result);
        photo.put("idCardHeadPhoto", avatarBase64);
        String idcard = edtRealNameIdCard.getText().toString();
        String name = edtRealNameName.getText().toString();
        String sex = edtRealNameSex.getText().toString();
        String birth = edtRealNameBirth.getText().toString();
        String nation = edtRealNameNation.getText().toString();
        String address = edtRealNameAdd.getText().toString();
        String first = edtRealNamePolice.getText().toString();
        String date = edtRealNameDate.getText().toString();
        String tel = regInfo.getTel();
        // Only the length of 18 is checked, not the characters.
        if (TextUtils.isEmpty(idcard) || idcard.length() != 18) {
            showToast("身份证号码不正确");
            return isenable;
        }
        String idNoClear = regInfo.getIdNoClear();
        // On resubmission the number must match the one on record, unless none is on record; the
        // dialog shows only the last four characters of the stored number.
        if (isUpdate && !idcard.equals(idNoClear) && !TextUtils.isEmpty(idNoClear)) {
            showCustomDialog("补件身份证号码不一致\n" + "原件:(" + idNoClear.substring(idNoClear.length() - 4) + ")");
            return isenable;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return isenable;
        }
        // The same rule applies to the name, compared with regInfo.getScompany().
        if (isUpdate && !name.equals(regInfo.getScompany()) && !TextUtils.isEmpty(regInfo.getScompany())) {
            showCustomDialog("补件身份证姓名不一致\n" + "原件:(" + regInfo.getScompany() + ")");
            return isenable;
        }
        if (TextUtils.isEmpty(sex)) {
            showToast("性别不能为空");
            return isenable;
        }
        if (TextUtils.isEmpty(birth)) {
            showToast("出身日期不能为空");
            return isenable;
        }
        if (TextUtils.isEmpty(nation)) {
            showToast("名族不能为空");
            return isenable;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("住址不能为空");
            return isenable;
        }
        if (TextUtils.isEmpty(first)) {
            showToast("签发机构不能为空");
            return isenable;
        }
        if (TextUtils.isEmpty(date)) {
            showToast("有效期不能为空");
            return isenable;
        }
        // Ages 18 through 70 inclusive are accepted, as computed by Utils from the birth text.
        int ageFromBirthTime = Utils.getAgeFromBirthTime(birth);
        if (ageFromBirthTime < 18 || ageFromBirthTime > 70) {
            showToast("商户年龄范围超出受理范围（18至70岁）！");
            return isenable;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String[] split = date.split("-");
        // Both times default to 0. If the text has no hyphen or a half fails to parse, endtime
        // stays 0, the current time exceeds it, and the expired toast shows.
        long endtime = 0;
        long starttime = 0;
        try {
            starttime = format.parse(split[0]).getTime();
            if (split.length > 1) {
                endtime = format.parse(split[1]).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The card is valid only when now lies between the start and end instants, both at local
        // midnight; on the end date itself, any time after midnight already counts as past the
        // end.
        if (currentTimeMillis < starttime || currentTimeMillis > endtime) {
            showToast("身份证已过期！");
            return isenable;
        }
        // This runs only after every check passes, so the edit flag reflects submitted data.
        checkIsEdit();
        if (isUpdate) {
            // Inside each branch the ternary is fixed: update sends "1" and upload sends "2".
            mPresenter.updateIdCardInfo(idcard, name, sex, birth, nation, address, first, date, tel, isUpdate ? "1" : "2", photo, getActivity());
        } else {
            mPresenter.uploadIdCardInfo(idcard, name, sex, birth, nation, address, first, date, tel, isUpdate ? "1" : "2", photo, getActivity());
        }

        return true;
    }

    /**
     * Sets regInfo's edit flag when any field text differs from its intent value. It never clears
     * the flag, and a missing extra counts as changed because equals(null) is false.
     */
    private void checkIsEdit() {
        String idcard = edtRealNameIdCard.getText().toString();
        String name = edtRealNameName.getText().toString();
        String sex = edtRealNameSex.getText().toString();
        String birth = edtRealNameBirth.getText().toString();
        String nation = edtRealNameNation.getText().toString();
        String address = edtRealNameAdd.getText().toString();
        String first = edtRealNamePolice.getText().toString();
        String date = edtRealNameDate.getText().toString();
        //判断是否修改
        if (!idcard.equals(extra_number) || !name.equals(extra_name) || !sex.equals(extra_sex) || !birth.equals(extra_birthday) || !nation.equals(extra_nation)
                || (!address.equals(extra_address) || (!first.equals(extra_authroity)) || (!date.equals(extra_timelimit)))) {
            regInfo.setIfEdit(true);
        }
    }

    /**
     * Hands RETURN_FROM_RESULT to the caller and closes the screen; it is used by the title-bar
     * button and by a failed dialog.
     */
    public void repeat() {
        setResult(RETURN_FROM_RESULT);
        finish();
    }

    @Override
    protected void onSuccess() {
        // The caller receives RESULT_NEXT and this screen closes.
        setResult(RESULT_NEXT);
        finish();
    }

    @Override
    protected void onDialogClickFail() {
        // A failure acknowledged in the dialog is handled like a retake request.
        repeat();
    }

}
