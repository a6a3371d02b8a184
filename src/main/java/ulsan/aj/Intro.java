/*
 * Splash screen that rejects displays 320 pixels wide or narrower with a non-cancelable dialog
 * that kills the process. On wider displays it sets the window background from the saved skin
 * choice, plays an intro sound and runs an animation on the layout. When the animation ends, or
 * back is pressed, startMain opens MainMenu with no transition and finishes this activity, so
 * going back from MainMenu does not return here.
 */
package ulsan.aj;

import aj.main.MainMenu;
import aj.util.Beeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class Intro extends Activity {

	private LinearLayout mLinear;

	private Animation ani;

	private Beeper intro;

	private SharedPreferences pref = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if ((getWindowManager().getDefaultDisplay().getWidth()) <= 320) {
			new AlertDialog.Builder(this).setMessage("지원하지 않는 해상도\n\n480 * 800 이상 지원\n\n프로그램을 종료합니다").setCancelable(false)
					.setNegativeButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Killing the process ends the app outright, not just this activity.
							android.os.Process.killProcess(android.os.Process.myPid()); // 프로세스 강제 종료
						}
					}).show();
		} else {

			pref = getSharedPreferences("aj.main.Intro", MODE_PRIVATE);
			// A stored skin outside 1 to 3 matches no case and leaves the window background
			// unchanged.
			int checkSkin = pref.getInt("skin", 1); // default 1 : 대왕악어, 2 : 뱀파이어, 3 : 해적

			switch (checkSkin) {
			case 1:
				getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
				break;
			case 2:
				getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dracula_bg));
				break;
			case 3:
				getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.pirate_bg));
				break;
			}

			setContentView(R.layout.intro);

			mLinear = (LinearLayout) findViewById(R.id.linear);
			ani = AnimationUtils.loadAnimation(this, R.anim.set);
			mLinear.startAnimation(ani);

			ani.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					startMain();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});

			intro = new Beeper(this, R.raw.intro);
			intro.play();

		}
	}

	@Override
	public void onBackPressed() {
		// Back skips the rest of the intro instead of leaving the app.
		startMain();
	}

	private void startMain() {
		Intent intent = new Intent(this, MainMenu.class);
		startActivity(intent);
		// Passing zero for both turns off the activity switch animation.
		overridePendingTransition(0, 0);
		finish();
	}
}
