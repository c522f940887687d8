/*
 * Collects a name and ID number for real-name reporting: the submit button checks both fields and
 * passes them to RewardApi. The page closes only when a deep link arrives with result=true. Back
 * is always swallowed, so that deep link is the way out.
 */
package app.ui.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.reward.ui.RewardApi;
import app.base.BaseFragment;

import net.caltano.ddxxx.R;

public class IdentityPage extends BaseFragment implements View.OnClickListener {
    public EditText nameInput;
    public EditText idInput;

    @Override
    public int getLayoutResId() {
        return R.layout.ap;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.fu).setOnClickListener(this);
        nameInput = view.findViewById(R.id.dd);
        idInput = view.findViewById(R.id.c_);
    }

    @Override
    public boolean onBackPressed() {
        // 屏蔽返回键
        return true;
    }

    @Override
    public void onDeeplink(Uri uri, String action) {
        if ("true".equals(uri.getQueryParameter("result"))) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu) {
            Editable name = nameInput.getEditableText();
            Editable id = idInput.getEditableText();
            // Only lengths 15 and 18 pass; a 16-character entry gets the ID toast before the name
            // is checked.
            if (id.length() != 18 && id.length() != 15) {
                showToast("请输入18位身份证号码");
            } else if (name.length() < 2) {
                showToast("请输入姓名");
            } else {
                new RewardApi(getContext(), null).reportRealName(name.toString(), id.toString());
            }
        }
    }
}
