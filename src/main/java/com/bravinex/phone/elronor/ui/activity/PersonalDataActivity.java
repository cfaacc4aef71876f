package com.bravinex.phone.elronor.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.UpdateImageApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.widget.layout.SettingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.io.File;
import java.util.List;

import app.elronor.action.PersonalDataImageCallback;
import app.elronor.action.PersonalDataInfoListener;
import app.elronor.action.PersonalDataListener;
import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.InfoEditor;
import app.elronor.core.main.ui.dialog.NameEditor;
import app.manager.UserManager;
import app.ui.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 个人资料：头像（选择、裁剪、上传）、昵称和地址；修改保存在本机的用户信息中
 */
public final class PersonalDataActivity extends BaseActivity {

    private View avatarLayout;
    private ImageView avatarView;
    private SettingBar idBar;
    private SettingBar nameBar;
    private SettingBar addressBar;

    @Override
    public int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    public void initView() {
        avatarLayout = findViewById(R.id.fl_person_data_avatar);
        avatarView = findViewById(R.id.iv_person_data_avatar);
        idBar = findViewById(R.id.sb_person_data_id);
        nameBar = findViewById(R.id.sb_person_data_name);
        addressBar = findViewById(R.id.sb_person_data_address);
        setOnClickListener(avatarLayout, nameBar, addressBar);
    }

    @Override
    public void initData() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user == null) {
            finish();
            return;
        }
        idBar.setRightText(user.getUserId());
        nameBar.setRightText(user.getAlias());
        addressBar.setRightText(user.getAddress());
        if (TextUtils.isEmpty(user.getPhoto())) {
            avatarView.setImageResource(R.drawable.me_defult_avatar);
        } else {
            Glide.with(this).load(user.getPhoto()).transform(new CircleCrop()).into(avatarView);
        }
    }

    @Override
    public void onClick(View view) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (view == avatarLayout) {
            ImageSelectActivity.start(this, 1, new PersonalDataImageCallback(this));
        } else if (view == nameBar) {
            new NameEditor.Builder(this)
                    .setHints(getString(R.string.personal_data_name_hint))
                    .setTexts(user.getAlias())
                    .setTitle(R.string.personal_data_name)
                    .setListener(new PersonalDataListener(this))
                    .show();
        } else if (view == addressBar) {
            new InfoEditor.Builder(this)
                    .setHints(getString(R.string.personal_data_province), getString(R.string.personal_data_city),
                            getString(R.string.personal_data_area))
                    .setTitle(R.string.personal_data_address)
                    .setListener(new PersonalDataInfoListener(this))
                    .show();
        }
    }

    public void onNameUpdated(CacheClearEvent dialog, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setAlias(name);
        UserManager.getInstance().saveUserInfo(user);
        initData();
    }

    public void onInfoUpdated(CacheClearEvent dialog, String province, String city, String area) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setAddress(province + city + area);
        UserManager.getInstance().saveUserInfo(user);
        initData();
    }

    /** 选好的图片先裁剪成正方形，裁剪失败时上传原图 */
    public void onImagesSelected(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        File file = new File(String.valueOf(data.get(0)));
        ImageCropActivity.start(this, file, 1, 1, new ImageCropActivity.CropResultListener() {
            @Override
            public void onSucceed(Uri fileUri, String fileName) {
                uploadAvatar(fileUri != null && fileUri.getPath() != null ? new File(fileUri.getPath()) : file);
            }

            @Override
            public void onError(String details) {
                uploadAvatar(file);
            }
        });
    }

    private void uploadAvatar(File file) {
        EasyHttp.post(this)
                .api(new UpdateImageApi().setImage(file))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (!"0".equals(result.getCode())) {
                            toast(result.getMessage());
                            return;
                        }
                        UserInfo user = UserManager.getInstance().getUserInfo();
                        user.setPhoto(result.getData());
                        UserManager.getInstance().saveUserInfo(user);
                        toast(R.string.personal_data_upload_succeed);
                        initData();
                    }
                });
    }
}
