/*
 * Provides a base screen whose layout has three containers (header, content and footer) that
 * subclasses fill by layout id or by view, each call replacing what the container held. onCreate
 * must run first, because every setter looks up its container in R.layout.base. The no-argument
 * setHeader and setFooter inflate the standard header and footer and wire their buttons. Back
 * finishes the screen, the profile button appears only for a non-blank stored token, and four
 * footer buttons start LoginProfileActivity, VacaturesActivity, ZoekMapActivity and InfoActivity.
 * The footer switches between a bar and a menu panel through its menu and close buttons, and the
 * footer helpers rely on the views that setFooter stores.
 */
package com.jalnorio.infoputzorg.ui.components;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnorio.infoputzorg.InfoputZorgApp;
import com.jalnorio.infoputzorg.ui.activities.InfoActivity;
import com.jalnorio.infoputzorg.ui.activities.LoginProfileActivity;
import com.jalnorio.infoputzorg.ui.activities.VacaturesActivity;
import com.jalnorio.infoputzorg.ui.activities.ZoekMapActivity;

import nl.zenbevel.android.R;

public class BaseMapActivity extends FragmentActivity {
    /**
     * Set only by setHeaderMenu, so getHeaderMenu returns null until that method has run.
     */
    private LinearLayout mHeaderMenu;

    private ImageButton mMenuProfile;
    private ImageButton mMenuMap;
    private ImageButton mMenuInfo;
    private ImageButton mMenuVoc;
    private Button mMenuRightButton;

    /**
     * The footer's two states, the collapsed bar and the expanded menu panel, which the menu and
     * close listeners swap between.
     */
    private RelativeLayout mFooterFooter;
    private RelativeLayout mFooterMenu;

    private LayoutInflater mInflater;
    /**
     * One params object is shared by every child added to a container, so each child fills its
     * container in both directions.
     */
    private final LinearLayout.LayoutParams layoutFillParent = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before any setter, because every container id used below is looked up in
        // this layout.
        setContentView(R.layout.base);
    }

    public void setHeader() {
        // The standard header is placed first, because the lookups below find its buttons only
        // once it sits inside baseHeaderContainer.
        setHeader(R.layout.header);

        this.findViewById(R.id.headerBack).setOnClickListener(getOnBackClickListener());
        // The profile button shows only when the stored token has non-whitespace text; for
        // example, " " trims to length 0 and hides it. A null token would throw here.
        this.findViewById(R.id.headerProfileButton).setVisibility(
            getApp().getSettings().loadToken().trim().length() == 0 ? View.GONE : View.VISIBLE
        );
        this.findViewById(R.id.headerProfileButton).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        openingActivitiesController(LoginProfileActivity.class);
                    }
                }
        );
    }
    public void setHeaderMenu(){
        // Works only once a header holding R.id.headerMenu is in place; otherwise the lookup
        // returns null and setVisibility throws.
        mHeaderMenu = (LinearLayout)findViewById(R.id.headerMenu);
        mHeaderMenu.setVisibility(View.VISIBLE);
    } 
    public LinearLayout getHeaderMenu(){
        return mHeaderMenu;
    }
    
    
    public void setHeader(View header) {
        setContentPart(R.id.baseHeaderContainer, header);
    }

    public void setHeader(int headerLayoutId) {
        setContentPart(R.id.baseHeaderContainer, headerLayoutId);
    }

    public void setContent(View content) {
        setContentPart(R.id.baseContentContainer, content);
    }

    public void setContent(int contentLayoutId) {
        setContentPart(R.id.baseContentContainer, contentLayoutId);
    }
    
    public void setFooter(){
    	setFooter(R.layout.footer);

    	// These lookups come after the footer is inflated so they find its views. The fields set
    	// here are what hideFooter, showFooter and the right-button methods use, and those methods
    	// throw if this method has not run.
    	final ImageButton mMenu = (ImageButton)findViewById(R.id.footerFooterMenu);
    	mFooterFooter = (RelativeLayout)findViewById(R.id.footerFooter);
    	mFooterMenu = (RelativeLayout)findViewById(R.id.footerMenu);
    	
    	mMenuProfile = (ImageButton)findViewById(R.id.menuProfile);
    	mMenuProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openingActivitiesController(LoginProfileActivity.class);
			}
		});
    	
    	mMenuVoc = (ImageButton)findViewById(R.id.menuVocation);
    	mMenuVoc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openingActivitiesController(VacaturesActivity.class);
			}
		});
    	
    	mMenuMap = (ImageButton)findViewById(R.id.menuMap);
    	mMenuMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openingActivitiesController(ZoekMapActivity.class);
			}
		});
    	
    	mMenuInfo = (ImageButton)findViewById(R.id.menuInfo);
    	mMenuInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openingActivitiesController(InfoActivity.class);
			}
		});
    	
    	final ImageButton mClose = (ImageButton)findViewById(R.id.menuClose);
    	mClose.setOnClickListener(onCloseClickListener());
    	
    	// No listener is attached here; getRightButton exposes the button for that.
    	mMenuRightButton = (Button)findViewById(R.id.menuRightButton);
    	
    	mMenu.setOnClickListener(onMenuClickListener());
    }
    
    public Button getRightButton(){
    	return mMenuRightButton;
    }
    public void setRightButtonRed(){
    	mMenuRightButton.setBackgroundResource(R.drawable.button_zoek_states);
    }
    
    public void setFooter(View footer) {
        setContentPart(R.id.baseFooterContainer, footer);
    }
    
    public void setFooter(int footerLayoutId) {
        setContentPart(R.id.baseFooterContainer, footerLayoutId);
    }
    
    /**
     * Hides both the bar and the menu panel; the visibility checks only skip views that are
     * already hidden.
     */
    public void hideFooter(){
    	if(mFooterFooter.getVisibility()==View.VISIBLE)
    		mFooterFooter.setVisibility(View.GONE);
    	if(mFooterMenu.getVisibility()==View.VISIBLE)
    		mFooterMenu.setVisibility(View.GONE);
    }
    /**
     * Restores only the bar, so a menu panel hidden by hideFooter stays gone until the menu button
     * opens it again.
     */
    public void showFooter(){
    	mFooterFooter.setVisibility(View.VISIBLE);
    }

    private void setContentPart(int containerId, int layoutId) {
        // Inflating with a null parent leaves the root's XML layout params unused; the view gets
        // the fill-parent params when it is added.
        setContentPart(containerId, ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null));
    }

    private void setContentPart(int containerId, View view) {
        ViewGroup vg = (ViewGroup)findViewById(containerId);

        // A null view hides the container and leaves it empty; any other view makes the container
        // visible.
        vg.setVisibility(view != null ? View.VISIBLE : View.GONE);
        // Clearing first makes each call replace the container's content rather than stack views.
        vg.removeAllViews();

        if (view != null)
            vg.addView(view, layoutFillParent);
    }

    @Override public LayoutInflater getLayoutInflater() {
        // The inflater is fetched from the system service once and cached for later calls.
        if (mInflater == null)
            mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        return mInflater;
    }

    protected boolean isRouteDisplayed()
    {
        return false;
    }

    /**
     * The default back action closes this screen. setHeader() asks this method for the listener,
     * so an override changes what headerBack does.
     */
    protected OnClickListener getOnBackClickListener() {
        return new OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        };
    }
            
    
    private void openingActivitiesController(Class<?> activity){
    	// The target is started with no extras or flags, so it receives no data from this screen.
    	Intent i = new Intent(this, activity);
		startActivity(i);
    }
    
    private OnClickListener onMenuClickListener(){
    	return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the bar before showing the panel and fades the panel in; the close
				// listener reverses the swap without an animation.
				mFooterFooter.setVisibility(View.GONE);
				mFooterMenu.setVisibility(View.VISIBLE);
				mFooterMenu.startAnimation(AnimationUtils.loadAnimation(BaseMapActivity.this,
                        android.R.anim.fade_in));
			}
		};
    }
    
    private OnClickListener onCloseClickListener(){
    	return new OnClickListener() {
			@Override
			public void onClick(View v) {
				mFooterFooter.setVisibility(View.VISIBLE);
				mFooterMenu.setVisibility(View.GONE);
			}
		};
    }
        
    public InfoputZorgApp getApp() {
        // The cast requires the application object to be an InfoputZorgApp; anything else throws
        // ClassCastException.
        return (InfoputZorgApp)getApplicationContext();
    }    
}
