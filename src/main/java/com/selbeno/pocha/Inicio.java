package com.selbeno.pocha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

// Pantalla de inicio: partida nueva de 3 a 6 jugadores, la partida grabada o la demo
public class Inicio extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		for (int id : new int[]{R.id.jugs3, R.id.jugs4, R.id.jugs5, R.id.jugs6, R.id.bcargar, R.id.bdemo})
			findViewById(id).setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// Sin partida grabada (ncartas a 0) no hay nada que cargar
		if (id == R.id.bcargar && getSharedPreferences("Pocha", MODE_PRIVATE).getInt("ncartas", 0) == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.nocarga), Toast.LENGTH_SHORT).show();
			return;
		}
		// Activity1 toma de aquí el tamaño de la pantalla y la altura de la barra de estado
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		// Looked up by name, 0 when the platform has no such dimension; StatusBar then goes as 0
		// rather than reading resource 0.
		int barra = getResources().getIdentifier("status_bar_height", "dimen", "android");
		Intent i = new Intent(this, Activity1.class);
		// Any other id, load and demo included, asks for 4 players.
		i.putExtra("Njugs", id == R.id.jugs3 ? 3 : id == R.id.jugs5 ? 5 : id == R.id.jugs6 ? 6 : 4);
		i.putExtra("Cargar", id == R.id.bcargar);
		i.putExtra("Demo", id == R.id.bdemo);
		i.putExtra("Height", size.y);
		i.putExtra("Width", size.x);
		i.putExtra("StatusBar", barra > 0 ? getResources().getDimensionPixelSize(barra) : 0);
		startActivity(i);
	}
}
