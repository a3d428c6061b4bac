/*
 * Resolves the launcher Activity through the package manager and builds it with Robolectric up to
 * the resumed state. It then walks the decor view once to print the button labels and draws the
 * same view into a bitmap written out as a PNG. Native graphics mode makes that drawing produce
 * real pixels.
 */
package com.selbeno.pocha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher Activity under Robolectric, prints its
 * buttons and leaves a screenshot in target/inicio.png. Not part of the test suite (mvn -Dtest=Arranque).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class Arranque {
	@Test
	public void arranca() throws Exception {
		// Returns null when no Activity declares the launcher category, and the next line would
		// then throw.
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the window visible, so the decor view
		// has a laid-out size before it is drawn.
		Activity inicio = Robolectric.buildActivity(clase, lanzador).setup().get();
		View raiz = inicio.getWindow().getDecorView();
		System.out.println("Pocha: " + clase.getSimpleName());
		imprimeBotones(raiz);
		Bitmap captura = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(captura));
		// The path is relative to the working directory, and the FileOutputStream throws if
		// target/ does not exist there.
		File png = new File("target/inicio.png");
		try (FileOutputStream salida = new FileOutputStream(png)) {
			captura.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("captura: " + png.getAbsolutePath());
	}

	static void imprimeBotones(View v) {
		// CheckBox and the other CompoundButton views are Buttons too, so their labels print as
		// well; the children of a Button are never visited.
		if (v instanceof Button)
			System.out.println("  [" + ((Button) v).getText() + "]");
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				imprimeBotones(((ViewGroup) v).getChildAt(i));
	}
}
