/*
 * Takes the password-retrieval screen from a refused check to a saved new password. The check
 * needs the account, the mobile number and the security answer; only once it passes does pwdLay
 * show and the change button save a new password. The result is then proved through
 * CustUserControlService.userLogin: the new password succeeds and the old one fails. A StubServer
 * is started in the test and stopped after it.
 */
package com.dorsara.system.login.activity;

import static com.elvinix.mobile.Screens.confirm;
import static com.elvinix.mobile.Screens.fill;
import static com.elvinix.mobile.Screens.waitFor;
import static com.elvinix.mobile.Screens.waitForOptions;
import static com.elvinix.mobile.Screens.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.stub.server.StubServer;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.elvinix.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {
	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void wrongAnswerIsRefusedRightAnswerSetsANewPassword() throws Exception {
		StubServer.start();
		final RetrievePasswordActivity form = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		JEREHSpinner question = (JEREHSpinner) form.findViewById(R.id.safeQuestionId);
		// The screen loads the question options before the form is filled and checked.
		waitForOptions(question);
		fill(form, "vipAccount", "demo", "mobile", "13800000001", "safeQuestionAnswer", "李芳");
		form.findViewById(R.id.checkBtn).performClick();
		waitForToast("账号、手机号或密保答案不正确");
		// After the refusal, the new-password section stays hidden.
		assertEquals(View.GONE, form.findViewById(R.id.pwdLay).getVisibility());

		fill(form, "safeQuestionAnswer", "王芳");
		form.findViewById(R.id.checkBtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.findViewById(R.id.pwdLay).getVisibility() == View.VISIBLE;
			}
		});
		fill(form, "password", "newpass1", "pwd2", "newpass1");
		form.findViewById(R.id.changeBtn).performClick();
		// Saving asks for confirmation first, which confirm answers.
		confirm();
		waitForToast("密码修改成功");
		CustUserControlService users = new CustUserControlService(form);
		// Logging in straight through the service confirms the change reached the server, not only
		// the screen.
		assertEquals(PlatformConstans.CodeFactroy.CODE_SUCCESS, users.userLogin("demo", "newpass1").getResultCode());
		assertEquals(PlatformConstans.CodeFactroy.CODE_FAILURE, users.userLogin("demo", "123456").getResultCode());
	}
}
