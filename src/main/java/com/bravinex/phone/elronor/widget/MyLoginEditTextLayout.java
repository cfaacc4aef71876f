/*
 * Wraps an inflated login input row made of an EditText, an optional code button, a clear icon and
 * a password-visibility toggle, all set up once in the constructor from LoginEditText attributes.
 * After that, the click listeners and one TextWatcher share the state in the boolean flags. Each
 * text change is first passed to the optional OnEditTextChangedListener, then shows or hides the
 * clear icon and switches the code button between a dim look and a highlighted look. Callers
 * register listeners through the two setters and reach the inner views through the getters.
 */
package com.bravinex.phone.elronor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravinex.phone.elronor.R;

import app.util2.AppUtils;

public class MyLoginEditTextLayout extends LinearLayout {
    private OnEditTextChangedListener textChangedListener;
    private OnCodeClickListener codeClickListener;
    private EditText editText;
    private TextView codeView;
    private ImageView closeView;
    private ImageView showPswView;
    private int inputTypeMode;
    private int maxLength;
    private String hint;
    private String codeText;
    private boolean codeEnabled;
    private boolean showClose;
    private boolean showPswEnabled;
    private boolean passwordMasked;
    /**
     * True while the code button shows its highlighted colour and background; the watcher and the
     * code click keep it in step with the drawn look, so each change of look is applied once.
     */
    private boolean vCodeActive;

    public MyLoginEditTextLayout(Context context) {
        this(context,null);
    }

    public MyLoginEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyLoginEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edittext_login,this);
        editText=findViewById(R.id.edit_txt);
        codeView=findViewById(R.id.edit_code);
        closeView=findViewById(R.id.edit_close);
        showPswView=findViewById(R.id.edit_show_psw);

        // The second argument applies when an attribute is absent.
        TypedArray attributes=getContext().obtainStyledAttributes(attrs, app.common.base.ui.R.styleable.LoginEditText);

        // A value of 0 or less, which is also the default, leaves the length unlimited because no
        // filter is installed below.
        maxLength =attributes.getInteger(R.styleable.LoginEditText_loginMaxLength,0);
        hint=attributes.getString(R.styleable.LoginEditText_loginHint);
        codeText=attributes.getString(R.styleable.LoginEditText_loginCode);

        showClose=attributes.getBoolean(R.styleable.LoginEditText_loginClear,true);
        showPswEnabled=attributes.getBoolean(R.styleable.LoginEditText_loginShowPassword,false);
        // Modes 1 and 3 both give a phone keypad, mode 2 gives masked text, and any other value,
        // including the default 0, gives plain text.
        inputTypeMode=attributes.getInt(R.styleable.LoginEditText_loginInputType,0);
        attributes.recycle();

        if (maxLength >0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        if (!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }

        // Starts masked to match the password input type of mode 2, so the first tap on the toggle
        // reveals the text.
        passwordMasked=true;
        switch (inputTypeMode){
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        codeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the code button drops the highlight before notifying the listener; the
                // watcher highlights it again only on a later text change that still passes
                // AppUtils.isMobileNumber.
                vCodeActive=false;
                codeView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_hint_color));
                codeView.setBackgroundResource(R.drawable.user_login_v_code_bg);
                if (codeClickListener !=null){
                    codeClickListener.onCodeClick();
                }
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clearing goes through the TextWatcher, which then hides this icon and dims the
               // code button.
               editText.setText("");
            }
        });

        showPswView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordMasked){
                    passwordMasked=false;
                    showPswView.setBackgroundResource(R.drawable.login_password_open);
                }else {
                    passwordMasked=true;
                    showPswView.setBackgroundResource(R.drawable.login_password_n);
                }
                // while the flag is set the text stays masked
                int inputType=passwordMasked?InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD:InputType.TYPE_CLASS_TEXT;
                // The toggle always switches between plain text and masked text, so a field set up
                // with a phone keypad becomes a text field after the first tap.
                editText.setInputType(inputType);
                if (!TextUtils.isEmpty(editText.getText())){
                    // Puts the cursor after the last character, for example at index 8 for an
                    // 8-character entry, so typing resumes at the end.
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        });

        // An empty or absent loginCode hides the button and leaves codeEnabled false, so the
        // watcher never highlights it.
        if (TextUtils.isEmpty(codeText)){
            codeView.setVisibility(GONE);
        }else {
            codeEnabled=true;
            codeView.setVisibility(VISIBLE);
            codeView.setText(codeText);
        }
        // The clear icon starts hidden and only the watcher shows it, once text is present and
        // loginClear (true by default) is on.
        closeView.setVisibility(GONE);
        if (showPswEnabled){
            showPswView.setVisibility(VISIBLE);
        }else {
            showPswView.setVisibility(GONE);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangedListener !=null){
                    // The outside listener runs before this view updates its icons, so it still
                    // sees the old visibility of the clear and code views.
                    textChangedListener.afterTextChanged(s);
                }
                if (TextUtils.isEmpty(editText.getText())){
                    if (showClose){
                        closeView.setVisibility(GONE);
                    }
                    if (vCodeActive){
                        vCodeActive=false;
                        codeView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_hint_color));
                        codeView.setBackgroundResource(R.drawable.user_login_v_code_bg);
                    }
                }else {
                    if (showClose){
                        closeView.setVisibility(VISIBLE);
                    }
                    // highlight the code button once a valid number has been entered
                    if (codeEnabled){
                        // Only transitions are applied: typing a string that
                        // AppUtils.isMobileNumber accepts sets the highlight once, further input
                        // that keeps it accepted changes nothing, and an edit that makes it
                        // rejected dims the button again.
                        if (AppUtils.isMobileNumber(editText.getText().toString())&&!vCodeActive){
                            vCodeActive=true;
                            codeView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_cancel_text_color));
                            codeView.setBackgroundResource(R.drawable.user_login_v_code_bgs);
                        }else if (vCodeActive && !AppUtils.isMobileNumber(editText.getText().toString())) {
                            vCodeActive=false;
                            codeView.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_hint_color));
                            codeView.setBackgroundResource(R.drawable.user_login_v_code_bg);
                        }
                    }

                }
            }
        });

    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getCodeView() {
        return codeView;
    }

    public void setTextChangedListener(OnEditTextChangedListener listener){
        textChangedListener=listener;
    }
    public void setCodeClickListener(OnCodeClickListener listener){
        codeClickListener=listener;
    }

    public interface OnEditTextChangedListener{
        void afterTextChanged(Editable s);
    }

    public interface OnCodeClickListener{
        void onCodeClick();
    }
}
