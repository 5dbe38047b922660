package com.ao.pixpro.liveview.frg_osd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.pixpro.R;
import com.ao.pixpro.liveview.AoLvBaseFragment;
import com.ao.pixpro.liveview.AoLvRes;
import com.ao.pixpro.liveview.AoSyncScrollView;
import com.ao.utility.AoDBug;

public class AoFrg_LvOsd extends AoLvBaseFragment implements View.OnClickListener{

	private final String LOG_TAG = String.format("[%s]", this.getClass().getSimpleName());
	
	ImageView imgOpModeIcon = null;
	ImageView imgResolutionIcon = null;
	ImageView imgExpandModeIcon = null;		
	ImageView imgThumbnailIcon = null;
	
    RelativeLayout rlFuncSubMenuGPContainer = null;
    AoSyncScrollView scvFuncSubMenuOwner1 = null;
    LinearLayout llFuncSubMenuContainer1 = null;
    AoSyncScrollView scvFuncSubMenuOwner2 = null;
    LinearLayout llFuncSubMenuContainer2 = null;	
    ImageView imgFuncSubMenuArrowPrvUp = null;
    ImageView imgFuncSubMenuArrowNextDown = null;
	ImageView imgFuncSubMenuBG = null;
	
	
	ImageView imgCloseSlideMenuIcon = null;
	
	LinearLayout llSlideMenuItemTxtGP = null;
	TextView txtSlideMenuWBTitle = null;
	TextView txtSlideMenuEVTitle = null;
	TextView txtSlideMenuSelfTimeTitle = null;
	TextView txtSlideMenuVRViewModeTitle = null;
	TextView txtSlideMenuRoundViewModeTitle = null;
	
	RelativeLayout rlSlideMenuGP = null;
	RelativeLayout rlSlideMenuTriggerBar = null;
		ImageView imgOpenFuncMenuIcon = null;
		LinearLayout llSlideMenuItemIconGP = null;
		ImageView imgSlideMenuWBIcon = null;
		ImageView imgSlideMenuEVIcon = null;
		ImageView imgSlideMenuSelfTimeIcon = null;
		ImageView imgSlideMenuVRViewModeIcon = null;
		ImageView imgSlideMenuRoundViewModeIcon = null;
		ImageView imgSlideMenuFOVIcon = null;
	
	
	
	AoLvRes myRes = null;

	Context mContext = null;

    /** Maximum scroll offset of the function sub-menu */    
    int mFuncSubMenuMaxOffset = 0;
    
	
	private void aoReLocationTopFuncPosition(){
		
		// Tablets use their own layout and skip the phone slot math below.
		if(isTablet){
			aoReLocationTopFuncPosition_Tablet();
			return;
		}
		
		int orientation = this.getResources().getConfiguration().orientation;
		int WIDTH = this.getResources().getDisplayMetrics().widthPixels;
		int HEIGHT = this.getResources().getDisplayMetrics().heightPixels;
		
		// Parameter index 42 holds the resolution setting; only the value 2 switches to the
		// four-slot layout.
		int resolution = getParaValueAt(42);

		RelativeLayout.LayoutParams opModeParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));
		RelativeLayout.LayoutParams resolutionParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));
		RelativeLayout.LayoutParams expandParams   = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_56dp), (int)getPixel(R.dimen.size_56dp));

		if(orientation == Configuration.ORIENTATION_PORTRAIT){

            if( resolution == 2)
            {
            	// Portrait with resolution value 2 places four 56dp slots across the width inside
            	// 8dp edges, with three equal gaps. On a 1080px width at 8px/56px: (1080 - 16 -
            	// 224) / 3 = 280. The expand icon gets no position here and keeps its default
            	// params.
            	float cells = (WIDTH - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*4.0F ) / 3.0F;
            	AoDBug.e(LOG_TAG, "gap : " + cells);

            	opModeParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

				resolutionParams.topMargin = (int)getPixel(R.dimen.size_8dp);
				resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2.0F + cells*2.0F);

            } else {
            	// Otherwise five slots with four gaps: (1080 - 16 - 280) / 4 = 196. The icons fill
            	// slots 2, 3 and 4, and slot n starts at 8 + (n-1)*(56 + gap).
            	float cells = (WIDTH - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*5.0F ) / 4.0F;

            	opModeParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

				resolutionParams.topMargin = (int)getPixel(R.dimen.size_8dp);
				resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2.0F + cells*2.0F);

            	expandParams.topMargin = (int)getPixel(R.dimen.size_8dp);
            	expandParams.leftMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp)*3.0F + cells*3.0F);
            }
			
		} else {
			
			if( resolution == 2){

            	// Landscape uses the same slot layout along the height. The order is reversed, so
            	// opMode sits lowest, the reverse of portrait.
            	float cells = (HEIGHT - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*4.0F ) / 3.0F;

            	resolutionParams.leftMargin = (int)(getPixel(R.dimen.size_8dp));
            	resolutionParams.topMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

            	opModeParams.leftMargin = (int)(getPixel(R.dimen.size_8dp));
            	opModeParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2 + cells*2);

            } else {
            	float cells = (HEIGHT - getPixel(R.dimen.size_8dp) * 2.0F - getPixel(R.dimen.size_56dp)*5.0F ) / 4.0F;

            	expandParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	expandParams.topMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_56dp) + cells);

            	resolutionParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	resolutionParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*2 + cells*2);

            	opModeParams.leftMargin = (int)getPixel(R.dimen.size_8dp);
            	opModeParams.topMargin = (int)(getPixel(R.dimen.size_8dp)*1 + getPixel(R.dimen.size_56dp)*3 + cells*3);

            }
		}
		
		imgOpModeIcon.setLayoutParams(opModeParams);
		imgResolutionIcon.setLayoutParams(resolutionParams);
		imgExpandModeIcon.setLayoutParams(expandParams); 
	}	
	

	private void aoReLocationSlidMenuUIPosition(){
		
		AoDBug.d(LOG_TAG, "aoReLocationSlidMenuUIPosition");
		
		int orientation = this.getResources().getConfiguration().orientation;

		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_32dp), (int)getPixel(R.dimen.size_32dp));
		RelativeLayout.LayoutParams openLayoutParams  = new RelativeLayout.LayoutParams((int)getPixel(R.dimen.size_54dp), (int)getPixel(R.dimen.size_54dp));
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_54dp), (int)getPixel(R.dimen.size_54dp));  

		LinearLayout.LayoutParams titleLayoutParams = null;
		RelativeLayout.LayoutParams rlUILayoutParam = null;
		RelativeLayout.LayoutParams txtLayoutParams = null;
		RelativeLayout.LayoutParams rlUITriggerLayoutParam = null;
		RelativeLayout.LayoutParams tILayoutParams = null;

		
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){	

			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.topMargin = (int) getPixel(R.dimen.size_16dp);
			closeLayoutParams.rightMargin = (int) getPixel(R.dimen.size_16dp);

			llSlideMenuItemTxtGP.setOrientation(LinearLayout.VERTICAL);
			llSlideMenuItemTxtGP.setGravity(Gravity.CENTER);
			txtLayoutParams  = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_180dp), (int) getPixel(R.dimen.size_480dp));
			txtLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Titles start past the 16dp edge, the 54dp icon column and the 6dp trigger bar, so
			// each label sits next to its icon.
			txtLayoutParams.leftMargin = (int) (getPixel(R.dimen.size_16dp) + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_6dp));

			titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getPixel(R.dimen.size_54dp));  
			titleLayoutParams.topMargin = (int)getPixel(R.dimen.size_12dp);
			titleLayoutParams.bottomMargin = (int)getPixel(R.dimen.size_12dp); 
			
			
			txtSlideMenuWBTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuEVTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuSelfTimeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuVRViewModeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			txtSlideMenuRoundViewModeTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			
			
			// Horizontal offset that puts the 54dp open button at the screen centre. The menu
			// group is pinned to the left edge and shifted by it.
			int offset = (int) (this.getResources().getDisplayMetrics().widthPixels - getPixel(R.dimen.size_54dp)) / 2;
			
			rlUILayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_108dp), 
					                                         (int) getPixel(R.dimen.size_480dp));

			 rlUILayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
			 rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			 rlUILayoutParam.leftMargin = offset;
			 
			 rlUITriggerLayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_6dp), 
             RelativeLayout.LayoutParams.MATCH_PARENT);
			 rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			 
				llSlideMenuItemIconGP.setOrientation(LinearLayout.VERTICAL);
				llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
				tILayoutParams = new RelativeLayout.LayoutParams(
						(int) getPixel(R.dimen.size_54dp), (int) getPixel(R.dimen.size_480dp));
				tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tILayoutParams.rightMargin = (int) getPixel(R.dimen.size_54dp);

				imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_v);
				
				openLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				iconLayoutParams.topMargin = (int) getPixel(R.dimen.size_12dp);
				iconLayoutParams.bottomMargin = (int) getPixel(R.dimen.size_12dp);
				
			
		} else {
			
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeLayoutParams.topMargin = (int) getPixel(R.dimen.size_16dp);
			closeLayoutParams.rightMargin = (int) getPixel(R.dimen.size_16dp);

            llSlideMenuItemTxtGP.setOrientation(LinearLayout.HORIZONTAL);
            llSlideMenuItemTxtGP.setGravity(Gravity.CENTER);
            txtLayoutParams = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_480dp),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            txtLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Landscape stacks the same three sizes from the bottom instead, with 8dp for the
            // edge, so the labels sit above the icon row.
            txtLayoutParams.bottomMargin = (int)(getPixel(R.dimen.size_8dp) + getPixel(R.dimen.size_54dp) + getPixel(R.dimen.size_6dp));



            txtSlideMenuWBTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuEVTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuSelfTimeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuVRViewModeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            txtSlideMenuRoundViewModeTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


            titleLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_74dp), (int)getPixel(R.dimen.size_74dp));
            // Half of 4dp goes on each side, giving a 4dp gap between neighbouring 74dp titles.
            titleLayoutParams.leftMargin = (int)(getPixel(R.dimen.size_4dp) / 2f);
            titleLayoutParams.rightMargin = (int)(getPixel(R.dimen.size_4dp) / 2f);



            // The landscape counterpart measures along the height and lifts the group from the
            // bottom edge by the same centring offset.
            int offset = (int) (this.getResources().getDisplayMetrics().heightPixels - getPixel(R.dimen.size_54dp)) / 2;

            rlUILayoutParam = new RelativeLayout.LayoutParams((int) getPixel(R.dimen.size_480dp),
                    (int) getPixel(R.dimen.size_108dp));

            rlUILayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlUILayoutParam.bottomMargin = offset;



            rlUITriggerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getPixel(R.dimen.size_6dp));
            rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

			 
				llSlideMenuItemIconGP.setOrientation(LinearLayout.HORIZONTAL);
				llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
				tILayoutParams = new RelativeLayout.LayoutParams(
						(int) getPixel(R.dimen.size_480dp), (int) getPixel(R.dimen.size_54dp));
				tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tILayoutParams.topMargin = (int) getPixel(R.dimen.size_54dp);

				imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_h);
				
				openLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);	
				openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				
				iconLayoutParams.leftMargin = (int) getPixel(R.dimen.size_12dp);
				iconLayoutParams.rightMargin = (int) getPixel(R.dimen.size_12dp);
		}

		// The same title and icon LayoutParams objects are shared by every view in their group.
		// Changing one instance changes all of them.
		imgCloseSlideMenuIcon.setLayoutParams(closeLayoutParams);
		llSlideMenuItemTxtGP.setLayoutParams(txtLayoutParams);
		txtSlideMenuWBTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuEVTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuSelfTimeTitle.setLayoutParams(titleLayoutParams);	
		txtSlideMenuVRViewModeTitle.setLayoutParams(titleLayoutParams);			
		txtSlideMenuRoundViewModeTitle.setLayoutParams(titleLayoutParams);			
		rlSlideMenuGP.setLayoutParams(rlUILayoutParam);
		rlSlideMenuTriggerBar.setLayoutParams(rlUITriggerLayoutParam);
		llSlideMenuItemIconGP.setLayoutParams(tILayoutParams);
		
		imgOpenFuncMenuIcon.setLayoutParams(openLayoutParams);
		
		imgSlideMenuWBIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuEVIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuSelfTimeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuVRViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuRoundViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuFOVIcon.setLayoutParams(iconLayoutParams);
	}	
	
	private void aoReLocationSlidMenuUIPosition_Tablet(){

		int nWidth = this.getResources().getDisplayMetrics().widthPixels;
		int offset = (int) (this.getResources().getDisplayMetrics().heightPixels - getPixel(R.dimen.dv139_lv_openmenu_size)) / 2;
				
		// The tablet menu always uses the horizontal layout across three quarters of the width,
		// whatever the orientation. Its height is two 0.72 rows: the open button row and the icon
		// row.
		RelativeLayout.LayoutParams rlUILayoutParam = new RelativeLayout.LayoutParams((int) (nWidth*3/4), 
                (int) (getPixel(R.dimen.size_072) + getPixel(R.dimen.size_072)));
		 rlUILayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 rlUILayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 rlUILayoutParam.bottomMargin = offset;
		 rlSlideMenuGP.setLayoutParams(rlUILayoutParam);
		
		
		
		 RelativeLayout.LayoutParams rlUITriggerLayoutParam = new RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.MATCH_PARENT, (int) getPixel(R.dimen.size_6dp));
		 rlUITriggerLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		 rlSlideMenuTriggerBar.setLayoutParams(rlUITriggerLayoutParam);

		 
		 
		RelativeLayout.LayoutParams openLayoutParams  = new RelativeLayout.LayoutParams(
				(int)getPixel(R.dimen.dv139_lv_openmenu_size), (int)getPixel(R.dimen.dv139_lv_openmenu_size));
		openLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imgOpenFuncMenuIcon.setImageResource(R.drawable.dv139_lv_slidemenuopen_click_h);
		imgOpenFuncMenuIcon.setLayoutParams(openLayoutParams);
		
		
		llSlideMenuItemIconGP.setOrientation(LinearLayout.HORIZONTAL);
		llSlideMenuItemIconGP.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tILayoutParams = new RelativeLayout.LayoutParams(
				nWidth*3/4, (int)getPixel(R.dimen.size_072));
		tILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The icon row is pushed down by one row height so it sits under the open button.
		tILayoutParams.topMargin = (int) getPixel(R.dimen.size_072);
		llSlideMenuItemIconGP.setLayoutParams(tILayoutParams);
		
		
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int)getPixel(R.dimen.size_072),(int)getPixel(R.dimen.size_072));  
		
		iconLayoutParams.leftMargin = (int)getPixel(R.dimen.size_12dp);
		iconLayoutParams.rightMargin = (int)getPixel(R.dimen.size_12dp);
			
		
		imgSlideMenuWBIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuEVIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuSelfTimeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuVRViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuRoundViewModeIcon.setLayoutParams(iconLayoutParams);
		imgSlideMenuFOVIcon.setLayoutParams(iconLayoutParams);
	}

	
	/**
	 * Recycles the thumbnail bitmap still held by the ImageView. The view must get a new drawable
	 * before it draws again, because drawing a recycled bitmap fails. Non-bitmap drawables are
	 * left alone.
	 */
	private void releaseUselessBmp(){
		
		Drawable drawable = imgThumbnailIcon.getDrawable();
		
		if (drawable instanceof BitmapDrawable){
			Bitmap bmp=((BitmapDrawable)drawable).getBitmap();
			if(!bmp.isRecycled() ){
			    bmp.recycle(); 
			}
		}		
	}	
	
	private void aoCreateFuncSubMenu1(int srcId, int[] funcArr, FUNCSET_STATE funcState, View.OnClickListener listener){

		int orientation = this.getResources().getConfiguration().orientation;
		
		// At most six buttons are shown at once; shorter lists shrink the visible window to their
		// own length. Both orientations apply the same cap.
		int totalShowCnt = 6;
		
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			if ( funcArr.length <= 6)
				totalShowCnt = funcArr.length;
		} else {
			if ( funcArr.length <= 6)
			totalShowCnt = funcArr.length;
		}		
		
		// The background image is chosen by the number of visible rows, not the total entry count.
		imgFuncSubMenuBG.setImageResource(myRes.getFuncSubMenuBGV(totalShowCnt));

		// Both columns are cleared first, so a rebuild for a new function list never keeps buttons
		// from the previous one.
		llFuncSubMenuContainer1.removeAllViews();
		llFuncSubMenuContainer2.removeAllViews();
		
		int btnHeight = (int) getPixel(R.dimen.size_45dp);
		int btnMargin = (int) getPixel(R.dimen.size_4dp); 
		

		 // Visible window height is the button heights plus the gaps between them, with one gap
		 // fewer than buttons: 6 buttons of 45px with 4px gaps gives 270 + 20 = 290.
		 int mFuncSubMenuTotalLength = ((btnHeight * totalShowCnt) + (btnMargin * (totalShowCnt -1) ))  ;
		 // Scroll range of the sub-menu: full height of all buttons minus the visible window. With
		 // 45px buttons, 4px gaps and 9 entries it is (9*45+8*4) - (6*45+5*4) = 437 - 290 = 147.
		 // It is zero when the list fits, which keeps the down arrow hidden.
		 mFuncSubMenuMaxOffset = btnHeight * funcArr.length + (btnMargin *  ((funcArr.length -1))) - mFuncSubMenuTotalLength  ;
		 
		 AoDBug.d(LOG_TAG, "newY mFuncSubMenuTotalLength = " + mFuncSubMenuMaxOffset);
		
		 imgFuncSubMenuArrowPrvUp.setVisibility(View.INVISIBLE);
		 imgFuncSubMenuArrowNextDown.setVisibility(View.INVISIBLE);
		 
		 if(mFuncSubMenuMaxOffset > 0)
			 imgFuncSubMenuArrowNextDown.setVisibility(View.VISIBLE);
		 
		 	 //SUB Menu Group 
		    RelativeLayout.LayoutParams rlsubMenuGPParams = (RelativeLayout.LayoutParams) rlFuncSubMenuGPContainer.getLayoutParams();  
		    // The container is the visible window plus 21dp above and below, so the arrow images
		    // keep their room outside the button column.
		    rlsubMenuGPParams.height = (int) (2.0*getPixel(R.dimen.size_21dp) + mFuncSubMenuTotalLength );
		    rlFuncSubMenuGPContainer.setLayoutParams(rlsubMenuGPParams); 
		 
			 
		         
	    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(  			  
	  			  btnHeight, mFuncSubMenuTotalLength );  
	    
	    //Name
	    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
	  		  LinearLayout.LayoutParams.MATCH_PARENT,   
	  		  mFuncSubMenuTotalLength );  
	    layoutParams2.leftMargin = (int) getPixel(R.dimen.size_6dp);
	    layoutParams2.rightMargin = (int) getPixel(R.dimen.size_6dp);
	    
	  		    
		scvFuncSubMenuOwner1.setLayoutParams(layoutParams1);
		scvFuncSubMenuOwner2.setLayoutParams(layoutParams2);
		
		
		ImageView btnBase = null;		
		LinearLayout.LayoutParams btnParams  = null;
		
		
		TextView btnTextView = null;		
		LinearLayout.LayoutParams btnTextParams = null;

		//the first btn.
		btnBase = new ImageView(mContext);  
		// The first button has no top margin; every later one gets the 4dp gap, which matches the
		// (count - 1) gaps used in the height sums above.
		btnParams = new LinearLayout.LayoutParams((btnHeight), btnHeight);  
		
		// funcArr must hold at least one entry, since the first button is built outside the loop;
		// an empty array throws here. The entry equal to srcId gets the "selected" background.
		if(srcId == funcArr[0] )
			btnBase.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
		else
			btnBase.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));	
		
		btnBase.setImageResource(aoGetResID(funcState, funcArr[0]));
		btnBase.setOnClickListener(listener);
		btnBase.setTag(funcArr[0]);
		
		llFuncSubMenuContainer1.addView(btnBase, btnParams);  							

		// Name
		btnTextView = new TextView(mContext);  
		btnTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);  
		btnTextView.setTextColor(Color.WHITE);
		btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.size_12dp));
		btnTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);	
		btnTextView.setText(aoGetStrID(funcState, funcArr[0]));
			//API 23
			if (Build.VERSION.SDK_INT < 23) {
		    btnTextView.setTextAppearance(getActivity(), R.style.txt_shadow_style_1);
			} else {
			    btnTextView.setTextAppearance(R.style.txt_shadow_style_1);
			}
		btnTextView.setTag(funcArr[0]);
		llFuncSubMenuContainer2.addView(btnTextView, btnTextParams);

		
		
	    for( int btnSort = 1 ; btnSort < funcArr.length ; btnSort++){
			btnBase = new ImageView(mContext);  
			btnParams = new LinearLayout.LayoutParams(btnHeight, btnHeight);  		
			btnParams.topMargin = (int) getPixel(R.dimen.size_4dp);

			if(srcId == funcArr[btnSort] )
				btnBase.setBackground(getResources().getDrawable(R.mipmap.dv139_func_button_pop_default));
			else
				btnBase.setBackground(getResources().getDrawable(R.drawable.dv139_lv_btn_click_3));	
			
			btnBase.setImageResource(aoGetResID(funcState, funcArr[btnSort]));
			btnBase.setOnClickListener(listener);
			btnBase.setTag(funcArr[btnSort]);
	    	llFuncSubMenuContainer1.addView(btnBase, btnParams);

			
			btnTextView = new TextView(mContext);  
			btnTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);  		
			btnTextParams.topMargin = (int) getPixel(R.dimen.size_4dp);
			btnTextView.setTextColor(Color.WHITE);
			btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.size_12dp));
			btnTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);		
			
			btnTextView.setText(aoGetStrID(funcState, funcArr[btnSort]));
			
			//API 23
			if (Build.VERSION.SDK_INT < 23) {
		    btnTextView.setTextAppearance(getActivity(), R.style.txt_shadow_style_1);
			} else {
			    btnTextView.setTextAppearance(R.style.txt_shadow_style_1);
			}

			// Every name label after the first is tagged with the first entry rather than its own,
			// unlike the icon beside it.
			btnTextView.setTag(funcArr[0]);
			llFuncSubMenuContainer2.addView(btnTextView, btnTextParams);			
	   
		}	    
	}
}
