/*
 * Runs the app's main screen: a slide-out side menu of buttons next to a body area that shows one
 * content fragment at a time. A menu click goes through onClick to changeTab, which sets the
 * title, calls showRandomBanner and swaps the fragment in fragment_container. showOrHideMainMenu
 * then slides the body by the menu width, and its end callback, callBack(0), commits the body's
 * margin and turns input back on. mMoving blocks clicks and flings while a slide runs.
 * mCurrentFragmentName holds the current tab key; it is saved with the instance state and restored
 * before the first changeTab. Substance searches are debounced by a Timer that runs
 * SendSearchResult after a configured delay.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.Constants;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.LaboratoriosListFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.PatologiasFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.ProductosListFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciasListFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.TerapeuticoListFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.WebviewFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.AfterAnimationCallback;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.AnimationCallback;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BannerActivity implements
		View.OnClickListener, SustanciasListFragment.OnSubstanceSearchedListener, AnimationCallback {
	
	/**
	 * Tab keys are the strings changeTab compares. Keys equal to a fragment class name (productos,
	 * patologias, terapeutico, laboratorios) go straight to Fragment.instantiate. The plain string
	 * keys are only matched and mapped to SustanciasListFragment or WebviewFragment.
	 */
	public static final String TAB_VADAMECUM = "tab_vadamecum";
	public static final String TAB_PRODUCTOS = ProductosListFragment.class.getName();
	public static final String TAB_INTERACCIONES = "tab_interacciones";
	public static final String TAB_BIBLIOGRAPHY = "tab_bibliograpfy";
	public static final String TAB_CONTACT = "tab_contact";
	public static final String TAB_WEBVIEW = "tab_webview";
	public static final String TAB_SOLICITAR_PRODUCTO = "tab_solicitar_producto";
	
	private static final String TAB_PATOLOGIAS = PatologiasFragment.PatologiasListFragment.class.getName();
	private static final String TAB_TERAPEUTICO = TerapeuticoListFragment.class.getName();
	private static final String TAB_FARMACOLOGICO = "tab_farmacologico";
	private static final String TAB_LABORATORIOS = LaboratoriosListFragment.class.getName();
	private static final String TAB_ISPR ="tab_ispr";
	
	// indexed by R.integer.config_main_menu_default_item
	private static final String TABS_ORDER[] = new String[] {TAB_PRODUCTOS, TAB_LABORATORIOS, TAB_PATOLOGIAS, TAB_TERAPEUTICO, TAB_FARMACOLOGICO, TAB_ISPR, TAB_INTERACCIONES, TAB_SOLICITAR_PRODUCTO, TAB_BIBLIOGRAPHY, TAB_CONTACT, TAB_VADAMECUM};

	/**
	 * Key built from the package name plus "_target_screen". It is used as the saved-state key for
	 * the current tab.
	 */
	public static final String EXTRA_TARGET_SCREEN = MainActivity.class.getPackage().getName() + "_target_screen";
	
	/**
	 * Receives every touch through dispatchTouchEvent; only its fling handler acts.
	 */
	protected GestureDetector mGestureDetector;
	
	private DisplayMetrics mMetrics = null;
	
	private Timer mSearchTimer = null;
	private String mSearchText = "";
	
	/**
	 * Menu width in pixels, set in onCreate. It is also the distance the body slides and the
	 * body's left margin while the menu is open.
	 */
	private int mMenuSize = 0 ;
	
	/**
	 * Flipped at the start of a slide, not at its end, so during the animation it already holds
	 * the target state.
	 */
	private boolean mIsMenuShowing = false;
	/**
	 * True from the start of showOrHideMainMenu until callBack(0) runs.
	 */
	private boolean mMoving = false;
	
	/**
	 * Tab key last passed to changeTab, or null until onCreate restores or chooses one.
	 */
	private String mCurrentFragmentName = null;
	
	/**
	 * Runs on the Timer's own background thread, not the UI thread.
	 */
	class SearchEventTimerTask extends TimerTask {
		public void run() {
			synchronized ("sendSearchResult") { 
				SendSearchResult();
			}
		}
	}
	
	/**
	 * Pairs the last search text with a parameter name from resources and prints the text. It
	 * clears mSearchTimer so the next search starts a fresh timer.
	 */
	private void SendSearchResult() {
		Map<String , String > params = new HashMap<String, String>();
		params.put( getResources().getString(R.string.flurry_event_param1name_search) , mSearchText);

		mSearchTimer = null;
		
		System.out.println(mSearchText);
	}
	
	/**
	 * Each menu item takes two adjacent children of the container, so item 3 hides children 6 and
	 * 7.
	 */
	private void hideMainMenuItem(int position){
		ViewGroup mainMenu = (ViewGroup)findViewById(R.id.main_menu_buttons_container);
		mainMenu.getChildAt(position*2).setVisibility(View.GONE);
		mainMenu.getChildAt(position*2 + 1).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		// A null substance list means the data model isn't loaded yet. This check also reloads it
		// after the process was recreated. It runs before super.onStart(), which builds the tab
		// fragment's views that read the model.
		if (DataModel.getInstance().getSustancias() == null){
			DataModel.getInstance().Initialize(this);
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The stored key lets onCreate reopen the same tab after the activity is recreated.
		outState.putString(EXTRA_TARGET_SCREEN, mCurrentFragmentName);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard closed when the screen first appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The saved tab is read before any changeTab call; a missing key leaves
		// mCurrentFragmentName null, which selects the default tab below.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(EXTRA_TARGET_SCREEN)) {
				mCurrentFragmentName = savedInstanceState
						.getString(EXTRA_TARGET_SCREEN);
			}
		}

		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_main);
		
		// Any entry other than 1 hides the menu item at the same index.
		int[] menuOptions = getResources().getIntArray(R.array.config_main_menu_items_visibility);
		for (int i = 0; i < menuOptions.length; i++) 
			if (menuOptions[i] != 1)
				hideMainMenuItem(i);
		
		mMetrics = getResources().getDisplayMetrics();
		// The parent is two screens wide so the menu and a full-width body fit side by side; the
		// body is pushed right by its margin. A 1080 px screen gives 2160.
		findViewById(R.id.main_activity_parent_layout).getLayoutParams().width = mMetrics.widthPixels * 2;
		
		if (!Tools.OnTablet(this)) {
			// On phones the menu fills the screen except a right strip given in dp. With 1080 px,
			// density 3 and a 50 dp offset, the width is 1080 - 150 = 930 px.
			mMenuSize = (int) (mMetrics.widthPixels - Constants.MENU_MOBILE_RIGHT_OFFSET * mMetrics.density);
			
			findViewById(R.id.menu_layout).getLayoutParams().width = mMenuSize;
		}
		else
		{
			// On tablets the menu has a fixed dp width, scaled by density.
			mMenuSize = (int) (Constants.TABLET_MENU_SIZE * mMetrics.density);

			findViewById(R.id.menu_layout).getLayoutParams().width = mMenuSize;
		} 
		
		findViewById(R.id.body_layout).getLayoutParams().width = mMetrics.widthPixels;

		findViewById(R.id.interacciones_button).setOnClickListener(this);
		findViewById(R.id.productos_button).setOnClickListener(this);
		findViewById(R.id.bibliografia_button).setOnClickListener(this);
		findViewById(R.id.vademecum_button).setOnClickListener(this);
		findViewById(R.id.contacto_button).setOnClickListener(this);
		findViewById(R.id.patologias_button).setOnClickListener(this);
		findViewById(R.id.terapias_button).setOnClickListener(this);
		findViewById(R.id.laboratorios_button).setOnClickListener(this);
		findViewById(R.id.ispr_button).setOnClickListener(this);
		findViewById(R.id.faramacologico_button).setOnClickListener(this);
		findViewById(R.id.solicitar_producto_button).setOnClickListener(this);
		findViewById(R.id.menu_collapser).setOnClickListener(this);

		// Every handler returns false, so the detector never consumes a touch.
		mGestureDetector = new GestureDetector(findViewById(R.id.fragment_occluder).getContext(),
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Closes an open, idle menu on a fling that starts right of the menu (on
						// the visible body) and ends more than 10 px further left.
						if (mIsMenuShowing && !mMoving && e1.getX() > mMenuSize && e1.getX() - e2.getX() > 10)
							showOrHideMainMenu();
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}
		});
		
		// On a first launch the configured integer indexes TABS_ORDER; otherwise the restored key
		// is reopened.
		if (mCurrentFragmentName == null) {
			int position =  getResources().getInteger(R.integer.config_main_menu_default_item);
			changeTab(TABS_ORDER[position]);
		}
		else
			changeTab(mCurrentFragmentName);
		
		// The screen title is shown in the current_screen text view instead of the action bar.
		if(this.getSupportActionBar() != null)
			this.getSupportActionBar().hide();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The detector's result is ignored, so normal dispatch to the views always follows.
		mGestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Clicks during a slide are dropped so the menu state and the animation stay in step.
		if (mMoving)
			return;
		switch (viewId) {
		case R.id.interacciones_button:
			changeTab(TAB_INTERACCIONES);
			showOrHideMainMenu();
			break;
		case R.id.productos_button:
			changeTab(TAB_PRODUCTOS);
			showOrHideMainMenu();
			break;
		case R.id.bibliografia_button:
			changeTab(TAB_BIBLIOGRAPHY);
			showOrHideMainMenu();
			break;
		case R.id.vademecum_button:
			changeTab(TAB_VADAMECUM);
			showOrHideMainMenu();
			break;
		case R.id.contacto_button:
			changeTab(TAB_CONTACT);
			showOrHideMainMenu();
			break;
		case R.id.fragment_occluder:
		case R.id.menu_collapser:
			showOrHideMainMenu();
			break;
		case R.id.patologias_button:
			changeTab(TAB_PATOLOGIAS);
			showOrHideMainMenu();
			break;
		case R.id.laboratorios_button:
			changeTab(TAB_LABORATORIOS);
			showOrHideMainMenu();
			break;
		case R.id.terapias_button:
			changeTab(TAB_TERAPEUTICO);
			showOrHideMainMenu();
			break;
		case R.id.faramacologico_button:
			changeTab(TAB_FARMACOLOGICO);
			showOrHideMainMenu();
			break;
		case R.id.ispr_button:
			changeTab(TAB_ISPR);
			showOrHideMainMenu();
			break;
		// This button opens an email instead of a tab and leaves the menu as it is.
		case R.id.solicitar_producto_button:
			sendEmail();
			break;
		}
	}
	
	protected void sendEmail() {
	    // Launches a chooser for a mail message with recipient, subject and body from resources.
	    // If no app can handle it, a toast is shown.
	    Intent mailer = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
	    mailer.setType("message/rfc822");
	    mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_to)});
	    mailer.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
	    mailer.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body));
	    try {
	        startActivity(Intent.createChooser(mailer, getString(R.string.mail_choose)));
	    } catch (ActivityNotFoundException ex) {
	        Toast.makeText(this, "No email client installed.", Toast.LENGTH_LONG).show();
	    }
	}
	
	/**
	 * Toggles the menu: it hides the keyboard, slides the body and fades the occluder over the
	 * body, then leaves the final layout to callBack(0).
	 */
	private void showOrHideMainMenu() {
		mMoving = true;
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.fragment_occluder).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		mIsMenuShowing = !mIsMenuShowing;
		
		TranslateAnimation slide;
		
		// The translation is relative to the body's current margin. Opening moves 0 to +mMenuSize
		// from margin 0; closing moves 0 to -mMenuSize from margin mMenuSize.
		slide = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, mIsMenuShowing? mMenuSize : -mMenuSize, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		
		
        slide.setDuration(Constants.MENU_ANIMATION_DURATION);
        slide.setInterpolator(new DecelerateInterpolator());
        slide.setAnimationListener(new AfterAnimationCallback(this, 0));
		findViewById(R.id.body_layout).startAnimation(slide);
		    
		// The collapser and the occluder take no clicks during the slide; callBack(0) restores
		// them.
		findViewById(R.id.menu_collapser).setOnClickListener(null);
		findViewById(R.id.fragment_occluder).setClickable(false);
		
		AlphaAnimation fade = new AlphaAnimation(mIsMenuShowing ? 0.0f : 1.0f, mIsMenuShowing ? 1.0f : 0.0f);
		fade.setDuration(Constants.MENU_ANIMATION_DURATION);
		fade.setInterpolator(new DecelerateInterpolator());
		// Fill-after keeps the occluder at its final alpha when the fade ends.
		fade.setFillAfter(true);
		findViewById(R.id.fragment_occluder).startAnimation(fade);
		
		findViewById(R.id.fragment_occluder).setVisibility(mIsMenuShowing? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * Called by AfterAnimationCallback when the slide ends; only id 0 is handled.
	 */
	@Override
	public void callBack(int id) {
		switch (id) {
			case 0:
				{
					View body = findViewById(R.id.body_layout);
					// The animation is cleared and the margin set so the body stays where the
					// slide ended. With mMenuSize 930, an open menu leaves a 930 px left margin; a
					// closed one leaves 0.
					body.clearAnimation();
					
					mMoving = false;
					
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) body.getLayoutParams();
					
					params.setMargins(mIsMenuShowing?mMenuSize:0, 0, 0, 0);
					
					body.setLayoutParams(params);
					
					findViewById(R.id.menu_collapser).setOnClickListener(this);
					// The occluder takes taps only while the menu is open.
					if (!mIsMenuShowing)
						findViewById(R.id.fragment_occluder).setClickable(false);
					else 
						findViewById(R.id.fragment_occluder).setClickable(true);
				}
				break;
			default:
		}
	}
	
	/**
	 * Records the key first, then maps it to a title and a fragment. A key matching no branch is
	 * still stored but leaves the container unchanged.
	 */
	private void changeTab(String tab) {
		
		
		showRandomBanner();
		
		mCurrentFragmentName = tab;

		if (tab.equals(TAB_INTERACCIONES)) {
			
			setScreenTitle(R.string.main_menu_item_interacciones);
			
			Bundle b = new Bundle();
			// Interacciones, ISPR and Farmacologico share SustanciasListFragment and differ only
			// by their EXTRA_TYPE.
			b.putInt(SustanciasListFragment.EXTRA_TYPE, SustanciasListFragment.TYPE_INTERACTIONES);

			changeMenuTab(SustanciasListFragment.class.getName(),b);
		} 
		else if(tab.equals(TAB_ISPR)) {
			
			setScreenTitle(R.string.main_menu_item_ispr);
			Bundle b = new Bundle();
			b.putInt(SustanciasListFragment.EXTRA_TYPE, SustanciasListFragment.TYPE_ISPR);
			
			changeMenuTab(SustanciasListFragment.class.getName(), b);
		}
		else if(tab.equals(TAB_FARMACOLOGICO)) {
			
			setScreenTitle(R.string.main_menu_item_faramacologico);
			Bundle b = new Bundle();
			b.putInt(SustanciasListFragment.EXTRA_TYPE, SustanciasListFragment.TYPE_FARMACOLOGICO);
			
			changeMenuTab(SustanciasListFragment.class.getName(), b);
		}
		else if (tab.equals(TAB_PRODUCTOS)) {
			
			setScreenTitle(R.string.main_menu_item_productos);
			
			changeMenuTab(tab, null);
		} 
		else if(tab.equals(TAB_PATOLOGIAS)) {
			
			setScreenTitle(R.string.main_menu_item_patologias);
			
			changeMenuTab(tab, null);
		}
		else if(tab.equals(TAB_TERAPEUTICO)) {
			
			setScreenTitle(R.string.main_menu_item_terapeutico);
			
			changeMenuTab(tab, null);
		}
		else if(tab.equals(TAB_LABORATORIOS)) {
			
			setScreenTitle(R.string.main_menu_item_laboratorios);
			changeMenuTab(tab, null);
		}
		else
		{
			if (tab.equals(TAB_BIBLIOGRAPHY)) {

				setScreenTitle(R.string.main_menu_item_bibliografia);

				changeWebViewTab(tab);
			} else if (tab.equals(TAB_CONTACT)) {
				
				setScreenTitle(R.string.main_menu_item_contacto);
				
				changeWebViewTab(tab);
			} else if (tab.equals(TAB_VADAMECUM)) {
				
				setScreenTitle(R.string.main_menu_item_vademecum);
				
				changeWebViewTab(tab);
			}else if(tab.equals(TAB_SOLICITAR_PRODUCTO)) {
				
				setScreenTitle(R.string.main_menu_item_solicitar_producto);
				
				changeWebViewTab(tab);
			}
		}		
	}

	/**
	 * With arguments it always builds and shows a new fragment. Without them it reuses a fragment
	 * found by its tag and skips the transaction when that fragment is already shown.
	 */
	private void changeMenuTab(String tabName, Bundle args) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		if(args != null){
			
			Fragment frag = Fragment.instantiate(this, tabName);
			frag.setArguments(args);
		
			fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, frag, tabName)
			.commit();
		}
		else {
		
			Fragment targetFragment = fragmentManager.findFragmentByTag(tabName);
			Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
		
			// Replaces when another fragment is shown or the container is empty.
			if (targetFragment != currentFragment || currentFragment == null) {
				if(targetFragment == null || args != null)
					targetFragment = Fragment.instantiate(this, tabName);
		
				fragmentManager.beginTransaction()
					.replace(R.id.fragment_container, targetFragment, tabName)
				.commit();
			}
		}
	}
	
	/**
	 * Always commits a replacement, even when the same web tab is already shown.
	 */
	private void changeWebViewTab(String tabName){

		FragmentManager fragmentManager = getSupportFragmentManager();

		// Every web tab gets a new fragment carrying its key as BUNDLE_TAB_ID, all under the
		// TAB_WEBVIEW tag.
		Fragment targetFragment = new WebviewFragment();
		Bundle bundle = new Bundle();
		bundle.putString(WebviewFragment.BUNDLE_TAB_ID, tabName);
		targetFragment.setArguments(bundle);

		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, targetFragment, TAB_WEBVIEW)
		.commit();


	}

	
	
	/**
	 * Writes the title into the screen's own text view, since the action bar is hidden.
	 */
	private void setScreenTitle(int resId) {
		((TextView)findViewById(R.id.current_screen)).setText(getResources().getString(resId));
	}

	/**
	 * Each call cancels any pending timer and schedules a new one, so typing within the configured
	 * delay produces one report, carrying the last text.
	 */
	@Override
	public void OnSubstanceSearched(String substance) {
		
		// Read once: the timer's own thread may clear the field at any time.
		Timer timer = mSearchTimer;
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		mSearchTimer = new Timer();
		mSearchTimer.schedule(new SearchEventTimerTask(), getResources().getInteger(R.integer.flurry_search_event_delay));
		
		mSearchText = substance;
	}
}
