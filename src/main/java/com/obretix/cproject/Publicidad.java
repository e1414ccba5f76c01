package com.obretix.cproject;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obretix.util.ScreenUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Publicidad extends Activity {
	
	private AdView adView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Has to precede setContentView, as in Preferencias.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);//Para el icono en el titulo
        
        setContentView(R.layout.publicidad);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.project);
        
        // Same orientation rule as KanbanActivity: landscape on tablets, portrait otherwise. The
        // banner here is always the standard size.
        if(ScreenUtil.isTablet(this)) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        
        // Makes the links in the purchase texts clickable. Any exception, such as a missing view,
        // is swallowed so the banner below still loads.
        try { //Activa los enlaces de los textos de compra
	        TextView textoCompra = (TextView)findViewById(R.id.publicidadBuy);
			textoCompra.setMovementMethod(LinkMovementMethod.getInstance());
			TextView textoCompraCabecera = (TextView)findViewById(R.id.publicidadBuyHead);
			textoCompraCabecera.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {}
        
        // Creamos la vista del anuncio. Se pasa como tercer parametro el id del anuncio
		adView = new AdView(this, AdSize.BANNER, Constantes.ID_PUBLICIDAD);
		// Obtenemos la vista donde mostar el anuncio
		LinearLayout lytMain = (LinearLayout)findViewById(R.id.publicidad_publicidad);
		// la insertamos en la activity
		lytMain.addView(adView);
		adView.bringToFront();
		// Enviamos una solicitud a AdMob para mostrar un anuncio
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}
}
