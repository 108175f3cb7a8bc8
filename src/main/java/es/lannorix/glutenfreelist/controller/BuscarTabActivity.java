package es.lannorix.glutenfreelist.controller;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import es.lannorix.glutenfreelist.R;

public class BuscarTabActivity extends TabActivity {
	public static final String TAG = "BuscarTabActivity";
	
	private TabHost tabHost;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
 
        TextView tv1 = new TextView(this);
        Intent tab1Intent = new Intent().setClass(this, BuscarProductosActivity.class);
        // Tabs are added in order, so this one is index 0 and the advanced search tab is index 1.
        // Each tab has its own tag: the tab host keeps one screen per tag.
        setupTab(tv1, tab1Intent, R.drawable.zoom_out, BuscarProductosActivity.TAG);
 
        TextView tv2 = new TextView(this);
        Intent tab2Intent = new Intent().setClass(this, BusquedaAvanzadaActivity.class);
        setupTab(tv2, tab2Intent, R.drawable.zoom_in, BusquedaAvanzadaActivity.TAG);
 
        tabHost.setCurrentTab(2);
    }
 
    /** Helper to setup a new Tab */
    private void setupTab(final View view, final Intent _intent, int icon, String label) {
          Resources res = getResources();

          View tabview = createTabView(tabHost.getContext(), label, res.getDrawable(icon));

          TabHost.TabSpec _tabSpec = tabHost.newTabSpec(label).setIndicator(tabview);
          _tabSpec.setContent(_intent);
          tabHost.addTab(_tabSpec);
    }

    /**
     * Creates view for tab's indicator
     */
    private static View createTabView(final Context context, final String text, Drawable drawable) {
        // The layout is inflated with no parent, so its root layout_* attributes are not applied.
        // Only the icon is set; the text argument is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
        iv.setImageDrawable(drawable);

        return view;
    }

    /**
     * Configura el boton (i) para que al pulsarlo se muestre un popup
     * con la información de uso.
     * @param view
     */
    public void showInfoApp(View view) {
    	GenericActivity.showInfoAplicacion(this);
   	}
    
    /**
     * A tab's screen was not started for a result: when it closes (exit confirmed, or 5 coming
     * back from the lists), the platform finishes this tab host through here. 5 passes that exit
     * on to the splash, which closes too.
     */
    @Override
    public void finishFromChild(Activity child) {
        setResult(5);
        super.finishFromChild(child);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
        super.onActivityResult(requestCode, resultCode, data);
   
        switch(resultCode){
   
            // Result code 5 closes the tab host as well, in the same way the search screen handles
            // it.
            case 5:            
                finish();
            break;          
        }    
    }
}
