package com.selbeno.pocha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// Ayuda: las reglas, y un botón que pide la demo a la partida
public class Ayuda extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayuda);
		findViewById(R.id.ademo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the caller that started this screen for a result acts on the demo flag;
				// this screen just closes.
				setResult(RESULT_OK, new Intent().putExtra("demo", true));
				finish();
			}
		});
	}
}
