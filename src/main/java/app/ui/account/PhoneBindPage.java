/*
 * Binds a phone number by SMS code: one button asks RewardApi to send a code, another submits the
 * number and code, and the title view closes the page. Both actions check only input length. A bad
 * phone length falls out of the switch to one shared toast.
 */
package app.ui.account;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.kwad.sdk.R;

import app.base.BaseFragment;
import app.reward.ui.RewardApi;
import app.helper.ParamsBuilder;

public class PhoneBindPage extends BaseFragment implements View.OnClickListener {
    public EditText phoneInput;
    public EditText codeInput;

    @Override
    public int getLayoutResId() {
        return net.caltano.ddxxx.R.layout.au;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title id is taken from com.kwad.sdk.R, the rest from the app's R; this view doubles
        // as the close control in onClick.
        ParamsBuilder.setTextById(view, R.id.title, "绑定手机号");
        view.findViewById(R.id.title).setOnClickListener(this);
        view.findViewById(net.caltano.ddxxx.R.id.by).setOnClickListener(this);
        view.findViewById(net.caltano.ddxxx.R.id.fu).setOnClickListener(this);
        phoneInput = view.findViewById(net.caltano.ddxxx.R.id.dn);
        codeInput = view.findViewById(net.caltano.ddxxx.R.id.aq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                close();
                return;
            case net.caltano.ddxxx.R.id.by:
                Editable phone = phoneInput.getEditableText();
                if (phone.length() == 11) {
                    new RewardApi(getContext(), null).requestPhoneCode(phone.toString());
                    return;
                }
                break;
            case net.caltano.ddxxx.R.id.fu:
                phone = phoneInput.getEditableText();
                Editable code = codeInput.getEditableText();
                // The code length is checked only once the phone has 11 characters; 11 digits with
                // a 3-digit code shows the code toast and returns before the phone toast.
                if (phone.length() == 11) {
                    if (code.length() == 4) {
                        new RewardApi(getContext(), null).bindPhone(phone.toString(), code.toString());
                    } else {
                        showToast("请输入4位验证码");
                    }
                    return;
                }
                break;
            default:
                return;
        }
        showToast("请输入11位手机号码");
    }
}
