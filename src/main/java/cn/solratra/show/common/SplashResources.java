/*
 * Resolves the splash screen's layouts and view ids by resource name in the host app's package,
 * and keeps them in a lazily created singleton. init must be called with the BaseApplication
 * before the getters are used. Until then, and for any name the package lacks, a getter returns 0,
 * because getIdentifier reports a missing name as 0. The getters only return stored values, so a
 * later init call refreshes every id.
 */
package cn.solratra.show.common;

import cn.solratra.base.BaseApplication;

public final class SplashResources {
	private static SplashResources instance = null;
	 
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SplashResources getInstance() {
		if(instance == null) {
			instance = new SplashResources();
		}
		return instance;
	}
	
	/**
	 * The application whose package supplies every resource name below; set by init.
	 */
	private BaseApplication context = null;
	/**
	 * Layout ids; all fields after these two hold view ids.
	 */
	private int splashLayoutId = 0;
	private int startLayoutId= 0;
	
	/**
	 * Each field here matches the resource name used in init, except cancelId, which is looked up
	 * under a different spelling.
	 */
	private int closeBtnId= 0;
	private int cancelId= 0;
	private int startupLogoId= 0; 
	private int billId= 0;    
	private int bottomId= 0; 
	private int bottomType1Id= 0;
	private int bottomType2Id= 0;
	private int bottomType3Id= 0;
	private int titleTextId= 0;
	private int titleText2Id= 0;
	private int type1LeftId= 0;
	private int type1RightId= 0;
	private int type2RightId= 0;
	private int type3LeftId= 0;
	private int type3RightId= 0;
	private int bottomGo2Id= 0;
	
	private int bottomExit2Id= 0;
	private int type2LeftExitId= 0;
	private int type2MiddleExitId= 0;
	private int type2RightExitId= 0;
	private int bottomExit1Id= 0;
	private int type1LeftExitId= 0;
	private int type1MiddleExitId= 0;
	private int type1RightExitId= 0;
	private int bottomGo1Id = 0;

	
	public void init(BaseApplication context) {
		this.context = context;
		
		// Each lookup passes the application's package name and a type of "layout" or "id"; a name
		// missing from that package leaves the field at 0.
		this.splashLayoutId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_splash_startda", "layout", 
				this.context.getApplicationContext().getPackageName());
		
		this.startLayoutId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_startda", "layout", 
				this.context.getApplicationContext().getPackageName());
		
		this.closeBtnId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("close_btn", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// The resource is looked up under the name "cancle", so a layout must use that spelling
		// for this id to resolve.
		this.cancelId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("cancle", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.startupLogoId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("startup_logo", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.billId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bill", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.bottomId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// The containers for the three bottom variants are resolved separately, so any one of them
		// can be 0 on its own when its name is missing.
		this.bottomType1Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_type1", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.bottomType2Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_type2", "id", 
				this.context.getApplicationContext().getPackageName());

		this.bottomType3Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_type3", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.titleTextId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("title_text", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.titleText2Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("title_text2", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type1LeftId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type1_left", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type1RightId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type1_right", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type2RightId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type2_right", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type3LeftId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type3_left", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type3RightId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type3_right", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.bottomGo2Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_go2", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// Exit ids are resolved for variants 2 and 1, with left, middle and right parts each;
		// variant 3 has no exit lookups here.
		this.bottomExit2Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_exit2", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type2LeftExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type2_left_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type2MiddleExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type2_middle_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type2RightExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type2_right_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.bottomExit1Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_exit1", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type1LeftExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type1_left_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type1MiddleExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type1_middle_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.type1RightExitId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("type1_right_exit", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// Resolved last. The order of these lookups has no effect, since none depends on another.
		this.bottomGo1Id = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("bottom_go1", "id", 
				this.context.getApplicationContext().getPackageName());
				

	}

	/**
	 * Layout id from "show_splash_startda"; 0 before init or when that layout is absent.
	 */
	public int getSplashLayoutId() {
		return splashLayoutId;
	}

	/**
	 * Layout id from "show_startda"; 0 before init or when that layout is absent.
	 */
	public int getStartLayoutId() {
		return startLayoutId;
	}

	public int getCloseBtnId() {
		return closeBtnId;
	}

	/**
	 * Id of the view named "cancle" in the host app's resources.
	 */
	public int getCancelId() {
		return cancelId;
	}

	public int getStartupLogoId() {
		return startupLogoId;
	}

	public int getBillId() {
		return billId;
	}

	public int getBottomId() {
		return bottomId;
	}

	public int getBottomType1Id() {
		return bottomType1Id;
	}

	public int getBottomType2Id() {
		return bottomType2Id;
	}

	public int getBottomType3Id() {
		return bottomType3Id;
	}

	public int getTitleTextId() {
		return titleTextId;
	}

	public int getTitleText2Id() {
		return titleText2Id;
	}

	public int getType1LeftId() {
		return type1LeftId;
	}

	public int getType1RightId() {
		return type1RightId;
	}

	public int getType2RightId() {
		return type2RightId;
	}

	public int getType3LeftId() {
		return type3LeftId;
	}

	public int getType3RightId() {
		return type3RightId;
	}

	public int getBottomGo2Id() {
		return bottomGo2Id;
	}

	/**
	 * Container id for the variant 2 exit controls, which are resolved from the matching
	 * "type2_*_exit" names.
	 */
	public int getBottomExit2Id() {
		return bottomExit2Id;
	}

	public int getType2LeftExitId() {
		return type2LeftExitId;
	}

	public int getType2MiddleExitId() {
		return type2MiddleExitId;
	}

	public int getType2RightExitId() {
		return type2RightExitId;
	}

	/**
	 * Container id for the variant 1 exit controls, which are resolved from the matching
	 * "type1_*_exit" names.
	 */
	public int getBottomExit1Id() {
		return bottomExit1Id;
	}

	public int getType1LeftExitId() {
		return type1LeftExitId;
	}

	public int getType1MiddleExitId() {
		return type1MiddleExitId;
	}

	public int getType1RightExitId() {
		return type1RightExitId;
	}

	/**
	 * Like every other getter, this performs no lookup and does not trigger init.
	 */
	public int getBottomGo1Id() {
		return bottomGo1Id;
	}

}
