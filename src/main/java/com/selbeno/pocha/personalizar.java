/*
 * An Android screen for editing a set of game options that are kept in the "Pocha" shared
 * preferences file. onCreate reads each option into a field and mirrors it onto a checkbox, and a
 * tap on a text label opens a number picker for the card count. Click listeners keep three pairs
 * of checkboxes from both being ticked at once. onPause reads every checkbox back into the fields,
 * falls back to a default set when no round option is ticked, and writes all values back under the
 * same keys.
 */
package com.selbeno.pocha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class personalizar extends Activity {
	/**
	 * Card count shown in textView3; it defaults to 5 when unset and is saved only in onPause, not
	 * when the dialog closes.
	 */
	int ncartas;
	/**
	 * One flag per checkbox, named after its view id; each is the in-memory copy between loading
	 * in onCreate and saving in onPause.
	 */
	boolean pdoblecopas,pdobleoros,ptripleoros,pindias1,puna1,punas1,
		pascendente,pnormal,psubastadas1,pmanooros1, psintriunfo1, pdescendente,punas2,
		puna2,pindias2,psubastadas2,pmanooros2,psintriunfo2,pdescendente2,pascendente2;
	/**
	 * NewApi lint is suppressed for the NumberPicker use below, which only runs behind the SDK_INT
	 * check.
	 */
	@SuppressLint("NewApi") public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalizar);
	    // Preference keys are case-sensitive and must match the ones written in onPause exactly,
	    // or a saved value is silently replaced by its default here.
	    SharedPreferences Mostrador=getSharedPreferences("Pocha", MODE_PRIVATE);
	    pdoblecopas = Mostrador.getBoolean("Pdoblecopas",false);
	    pdobleoros = Mostrador.getBoolean("Pdobleoros",false);
	    ptripleoros = Mostrador.getBoolean("Ptripleoros",false);
	    pindias1 = Mostrador.getBoolean("Pindias1",false);
	    puna1 = Mostrador.getBoolean("Puna1",false);
	    punas1 = Mostrador.getBoolean("Punas1",true);
	    pascendente = Mostrador.getBoolean("Pascendente",true);
	    pnormal = Mostrador.getBoolean("Pnormal",true);
	    psubastadas1 = Mostrador.getBoolean("Psubastadas1",false);
	    pmanooros1 = Mostrador.getBoolean("Pmanooros1",false);
	    psintriunfo1 = Mostrador.getBoolean("Psintriunfo1",false);
	    pdescendente = Mostrador.getBoolean("Pdescendente",true);
	    punas2 = Mostrador.getBoolean("Punas2",true);
	    puna2 = Mostrador.getBoolean("Puna2",false);
	    pindias2 = Mostrador.getBoolean("Pindias2",false);
	    psubastadas2 = Mostrador.getBoolean("Psubastadas2",false);
	    pmanooros2 = Mostrador.getBoolean("Pmanooros2",false);
	    psintriunfo2 = Mostrador.getBoolean("Psintriunfo2",false);
	    // Nothing clamps the stored count here; the picker below limits only what can be chosen
	    // from now on.
	    ncartas=Mostrador.getInt("PNcartas", 5);
	    pascendente2= Mostrador.getBoolean("Pascendente2",false);
	    pdescendente2= Mostrador.getBoolean("Pdescendente2",false);
	    
	    ((TextView)findViewById(R.id.textView3)).setText(getString(R.string.pncpocha1)+" "+ncartas+" "+getString(R.string.pncpocha2));
	    
		((CheckBox)findViewById(R.id.pdoblecopas)).setChecked(pdoblecopas);
		((CheckBox)findViewById(R.id.pdobleoros)).setChecked(pdobleoros);
		((CheckBox)findViewById(R.id.ptripleoros)).setChecked(ptripleoros);
		((CheckBox)findViewById(R.id.pindias1)).setChecked(pindias1);
		((CheckBox)findViewById(R.id.puna1)).setChecked(puna1);
		((CheckBox)findViewById(R.id.punas1)).setChecked(punas1);
		((CheckBox)findViewById(R.id.pascendente)).setChecked(pascendente);
		((CheckBox)findViewById(R.id.pnormal)).setChecked(pnormal);
		((CheckBox)findViewById(R.id.psubastadas1)).setChecked(psubastadas1);
		((CheckBox)findViewById(R.id.pmanooros1)).setChecked(pmanooros1);
		((CheckBox)findViewById(R.id.psintriunfo1)).setChecked(psintriunfo1);

		((CheckBox)findViewById(R.id.pdescendente)).setChecked(pdescendente);
		((CheckBox)findViewById(R.id.punas2)).setChecked(punas2);
		((CheckBox)findViewById(R.id.puna2)).setChecked(puna2);
		((CheckBox)findViewById(R.id.pindias2)).setChecked(pindias2);
		((CheckBox)findViewById(R.id.psubastadas2)).setChecked(psubastadas2);
		((CheckBox)findViewById(R.id.pmanooros2)).setChecked(pmanooros2);
		((CheckBox)findViewById(R.id.psintriunfo2)).setChecked(psintriunfo2);
		((CheckBox)findViewById(R.id.pdescendente2)).setChecked(pdescendente2);
		((CheckBox)findViewById(R.id.pascendente2)).setChecked(pascendente2);

       	// Runs once after the boxes are filled so enabled states match the loaded values;
       	// setChecked does not fire the OnClickListeners, which are also attached only after this.
       	persvis();persvis2();persvis3();
       	
		findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		       	// On devices older than Honeycomb the tap does nothing, so the card count keeps
		       	// its stored value.
		       	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		  			RelativeLayout relativeLayout = new RelativeLayout(personalizar.this);
		  			final NumberPicker aNumberPicker = new NumberPicker(personalizar.this);
					// The picker offers 4 through 12 without wrapping, so scrolling stops at
					// either end instead of jumping from 12 back to 4.
					aNumberPicker.setMaxValue(12);
					aNumberPicker.setMinValue(4);
					aNumberPicker.setValue(ncartas);
					aNumberPicker.setWrapSelectorWheel(false);
					relativeLayout.setGravity(Gravity.CENTER);
					relativeLayout.addView(aNumberPicker);
					AlertDialog.Builder b = new AlertDialog.Builder(personalizar.this);
					b.setTitle(getString(R.string.pncpocha1));				
					b.setView(relativeLayout);
					b.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int id) {
			            	  // Clearing focus commits any number typed into the picker's text
			            	  // field, so getValue returns it rather than the last scrolled value.
			            	  aNumberPicker.clearFocus();
			            	  // Only the field and the label change here; the new count reaches
			            	  // storage when the activity pauses.
			            	  ncartas=aNumberPicker.getValue();
			         		((TextView)findViewById(R.id.textView3)).setText(getString(R.string.pncpocha1)+" "+ncartas+" "+getString(R.string.pncpocha2));
			                       }
			              });
					// Cancel leaves ncartas untouched; the dialog closes on its own.
					b.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog,int id){	
	
			              }
			            });
			            
			            AlertDialog alertDialog = b.create();
			            alertDialog.show();
		          }
			} 
		});
		// OnClickListener fires after the box has toggled, so persvis sees the new checked state.
		findViewById(R.id.pdobleoros).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis();
			}
		});
		findViewById(R.id.ptripleoros).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis();
			}
		});
		// Same wiring for the puna1/punas1 pair through persvis2.
		findViewById(R.id.puna1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
			}
		});
		findViewById(R.id.punas1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis2();
			}
		});
		// Same wiring for the puna2/punas2 pair through persvis3.
		findViewById(R.id.puna2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis3();
			}
		});
		findViewById(R.id.punas2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				persvis3();
			}
		});
	}
	// Each pair of options is mutually exclusive: checking one disables the other.
	protected void persvis() {
    	((CheckBox)findViewById(R.id.pdobleoros)).setEnabled(!(((CheckBox)findViewById(R.id.ptripleoros)).isChecked()));
    	((CheckBox)findViewById(R.id.ptripleoros)).setEnabled(!(((CheckBox)findViewById(R.id.pdobleoros)).isChecked()));
	}
	/**
	 * Applies the pair rule above to puna1 and punas1; each box's enabled state depends only on
	 * the other's checked state.
	 */
	protected void persvis2() {
    	((CheckBox)findViewById(R.id.puna1)).setEnabled(!(((CheckBox)findViewById(R.id.punas1)).isChecked()));
    	((CheckBox)findViewById(R.id.punas1)).setEnabled(!(((CheckBox)findViewById(R.id.puna1)).isChecked()));
	}
	/**
	 * Applies the same rule to puna2 and punas2.
	 */
	protected void persvis3() {
    	((CheckBox)findViewById(R.id.puna2)).setEnabled(!(((CheckBox)findViewById(R.id.punas2)).isChecked()));
    	((CheckBox)findViewById(R.id.punas2)).setEnabled(!(((CheckBox)findViewById(R.id.puna2)).isChecked()));
	}
	/**
	 * Saving on pause stores the choices on any way of leaving the screen, whether back, home or
	 * another activity on top, with no save button needed.
	 */
	public void onPause() {
		super.onPause();
		SharedPreferences Mostrador=getSharedPreferences("Pocha", MODE_PRIVATE);
		SharedPreferences.Editor editor=Mostrador.edit();
		// The checkboxes, not the fields, are the source of truth at this point; the fields are
		// refreshed from them before saving.
		pdoblecopas = ((CheckBox)findViewById(R.id.pdoblecopas)).isChecked();
		pdobleoros = ((CheckBox)findViewById(R.id.pdobleoros)).isChecked();
		ptripleoros = ((CheckBox)findViewById(R.id.ptripleoros)).isChecked();
		pindias1 = ((CheckBox)findViewById(R.id.pindias1)).isChecked();
		puna1 = ((CheckBox)findViewById(R.id.puna1)).isChecked();
		punas1 = ((CheckBox)findViewById(R.id.punas1)).isChecked();
		pascendente = ((CheckBox)findViewById(R.id.pascendente)).isChecked();
		pnormal = ((CheckBox)findViewById(R.id.pnormal)).isChecked();
		psubastadas1 = ((CheckBox)findViewById(R.id.psubastadas1)).isChecked();
		pmanooros1 = ((CheckBox)findViewById(R.id.pmanooros1)).isChecked();
		psintriunfo1 = ((CheckBox)findViewById(R.id.psintriunfo1)).isChecked();
		pdescendente = ((CheckBox)findViewById(R.id.pdescendente)).isChecked();
		punas2 = ((CheckBox)findViewById(R.id.punas2)).isChecked();
		puna2 = ((CheckBox)findViewById(R.id.puna2)).isChecked();
		pindias2 = ((CheckBox)findViewById(R.id.pindias2)).isChecked();
		psubastadas2 = ((CheckBox)findViewById(R.id.psubastadas2)).isChecked();
		pmanooros2 = ((CheckBox)findViewById(R.id.pmanooros2)).isChecked();
		psintriunfo2 = ((CheckBox)findViewById(R.id.psintriunfo2)).isChecked();
		pdescendente2 = ((CheckBox)findViewById(R.id.pdescendente2)).isChecked();
		pascendente2 = ((CheckBox)findViewById(R.id.pascendente2)).isChecked();
		// With no round type selected, fall back to the default set
		if (!pindias1 && !puna1 && !punas1 && !pascendente && !pnormal && !psubastadas1 && !pmanooros1 && !psintriunfo1 && !pdescendente && !punas2 && !puna2 && !pindias2 && !psubastadas2 && !pmanooros2 && !psintriunfo2 && !pdescendente2 && !pascendente2){
			// These five are exactly the flags whose onCreate default is true, so an empty
			// selection is saved as the same set a first run starts with. The boxes on screen are
			// not updated; the next onCreate shows the restored set. pdoblecopas, pdobleoros and
			// ptripleoros are not part of the empty check.
			punas1=true;
			pascendente=true;
			pnormal=true;
			pdescendente=true;
			punas2=true;
		}
		
		editor.putBoolean("Pdoblecopas",pdoblecopas);
		editor.putBoolean("Pdobleoros",pdobleoros);
		editor.putBoolean("Ptripleoros",ptripleoros);
		editor.putBoolean("Pindias1",pindias1);
		editor.putBoolean("Puna1",puna1);
		editor.putBoolean("Punas1",punas1);
		editor.putBoolean("Pascendente",pascendente);
		editor.putBoolean("Pnormal",pnormal);
		editor.putBoolean("Psubastadas1",psubastadas1);
		editor.putBoolean("Pmanooros1",pmanooros1);
		editor.putBoolean("Psintriunfo1",psintriunfo1);
		editor.putBoolean("Pdescendente",pdescendente);
		editor.putBoolean("Punas2",punas2);
		editor.putBoolean("Puna2",puna2);
		editor.putBoolean("Pindias2",pindias2);
		editor.putBoolean("Psubastadas2",psubastadas2);
		editor.putBoolean("Pmanooros2",pmanooros2);
		editor.putBoolean("Psintriunfo2",psintriunfo2);
		// The count is written as whatever ncartas holds: the picker result if one was accepted,
		// otherwise the value loaded in onCreate.
		editor.putInt("PNcartas",ncartas);
		editor.putBoolean("Pascendente2",pascendente2);
		editor.putBoolean("Pdescendente2",pdescendente2);
		// commit writes synchronously and its boolean result is ignored, so a failed write goes
		// unreported.
		editor.commit();
	
	}
}
