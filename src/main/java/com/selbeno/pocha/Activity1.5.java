package com.selbeno.pocha;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

public class Activity1 extends recordutils implements MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener
{

    public class tcarta
    {
        int valor, palo, plus, mplus;

        public String getbitmapname()
        {
            String sbase = "";
            String spalo = "";
            int vp = valor;
            // Any palo other than 1 to 3 is treated as bastos.
            if (palo == 1) {spalo = "oro";}
            else if (palo == 2) {spalo = "cop";}
            else if (palo == 3) {spalo = "esp";}
            else {spalo = "bas";}
            // Values above 7 add 2 to the image name, so valor 8 maps to suffix 10 (for example
            // "oro10", or "oro10hd" with HD cards).
            if (valor > 7) {vp = valor + 2;}
            if (cartashd) {sbase = spalo + Integer.toString(vp) + "hd";}
            else {sbase = spalo + Integer.toString(vp);}
            return sbase;
        }

        public tcarta (int valor, int palo)
        {
            this.valor = valor;
            this.palo = palo;
        }

    }

    Handler HandlerOrd;
    int njugs, vel, npunts, ncpocha;
    int ncarjug = 12;
    int hjug=0;
    int[] nivel, apuesta, bazas, vcartas, ocartas, cmano, ncj;
    double[] vpcartas;
    double[][] pvalor, ptriunfo;
    int[][] puntos;
    int ncmes;
    int caro;
    int ojug;
    AlertDialog alertDialog;
    int ujgan;
    boolean mospar, mospun, dobleoros, doblecopas, tripleoros;
    int palotriunfo;

    boolean pausado;
    int pausado2;
    boolean pfinbaza;
    boolean pfinanimacion;
    boolean finmano;

    String [] nombres;

    tcarta[][] cartasjug;
    tcarta[] cartasm;

    ImageView[][] Icartas;
    ImageView[] Icartasm;
    TextView[] Tjug;

    ImageView Imover;

    boolean demostracion;

    boolean animacion;


    private void finanimacion (boolean bool)
    {
        pfinanimacion = false;
        if (!bool)
        {
            for(int l=0; l<njugs; l++)
            {
                Icartasm[l].setVisibility(View.GONE);
            }
            puntos(mospun);
            continua();
        }
        else
        {
            dcarmes(cartasm, ncmes, false, -1);
            // A new bid is asked for when the human has none yet (-1), or when the hand type is -6
            // and no trump is set yet.
            if(apuesta[hjug] == -1 || (cmano[npunts] == -6 && palotriunfo == 0)) {bapostar();}
            // A pause flag of 1 means dialogs were pending during the animation and are restored
            // now. The flag is then reset.
            if(pausado2 == 1) {cargadialogs();}
            pausado2 = 0;
        }
    }

    //Calcula los puntos de cada jugador al acabar la mano y muestra el resumen
    protected void finalmano()
    {
        pausado = true;
        // npunts counts stored hands and stops at 100. Once full, every column shifts left by one
        // and the oldest is dropped, so column npunts - 1 is always the hand being scored.
        if (npunts < 100) {npunts++;}
        else
        {
            for(int i = 0; i < (npunts - 1); i++)
            {
                for (int j = 0; j < njugs; j++)
                {
                    puntos[j][i] = puntos[j][i + 1];
                }
            }
        }
        for (int l=0; l<njugs; l++)
        {

            // Columns hold running totals, so the new column starts from the previous total, or
            // from 0 on the first hand.
            if (npunts > 1) {puntos[l][npunts - 1] = puntos[l][npunts - 2];}
            else {puntos[l][npunts - 1] = 0;}

            int dif;
            if(apuesta[l] == bazas[l])
            {
                if(l == hjug && ncarjug >= 3 && isSignedIn())
                {
                    Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                            .unlockImmediate(getString(R.string.achievement_acertar_prediccin));
                }
                // A correct bid scores 10 plus 5 per trick. For example, 3 tricks bid and won
                // gives 25.
                puntos[l][npunts - 1] += (10 + bazas[l] * 5);
                // On a double hand (oros with dobleoros, copas with doblecopas) the same amount is
                // added again. Triple oros adds twice it instead, so 3 tricks gives 25 + 50 = 75.
                // The else-if means triple only counts when double oros is off.
                if((palotriunfo == 1 && dobleoros) || (palotriunfo == 2 && doblecopas)) {puntos[l][npunts - 1] += (10 + bazas[l] * 5);}
                else if(palotriunfo == 1 && tripleoros) {puntos[l][npunts - 1] += (20 + bazas[l] * 10);}

                // A "pocha" (bid met and every trick of the hand taken) gets one more base bonus,
                // but only when the hand has at least ncpocha cards.
                if(bazas[l] == ncarjug && ncarjug >= ncpocha)
                {
                    puntos[l][npunts - 1] += (10 + bazas[l] * 5);
                    Toast.makeText(getApplicationContext(), getString(R.string.pocha), Toast.LENGTH_SHORT).show();

                    if(l == hjug)
                    {
                        if(isSignedIn())
                        {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_hacer_pocha));
                        }
                        pjug += 1;
                        sppjug += 1;
                        // The score is submitted only when nothing is pending (ppjug == 0) and the
                        // other conditions hold. Otherwise the pocha is added to ppjug.
                        if (isSignedIn() && leido == 0 && initcpu >= minrec && ppjug == 0)
                        {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_pochas_jugador), pjug);
                        }
                        else {ppjug += 1;}
                    }
                    else
                    {
                        pord += 1;
                        sppord += 1;
                        // Same pending rule as for the player, using ppord for the opponents.
                        if (isSignedIn() && leido == 0 && initcpu >= minrec && ppord == 0)
                        {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_pochas_oponente), pord);
                        }
                        else {ppord += 1;}
                    }

                    if(demostracion == false) {guardrecords(true);}
                }
            }
            else
            {
                dif = Math.abs(apuesta[l] - bazas[l]);
                // A missed bid loses 5 per trick of difference in either direction. Bidding 2 and
                // taking 5 gives -15, doubled or tripled like the hit bonus.
                puntos[l][npunts - 1] -= (dif * 5);
                if((palotriunfo == 1 && dobleoros) || (palotriunfo == 2 && doblecopas)) {puntos[l][npunts - 1] -= (dif * 5);}
                else if(palotriunfo == 1 && tripleoros) {puntos[l][npunts - 1] -= (dif * 10);}
            }
        }
        partida(mospar);
        finmano = true;

        String mensaje = "";
        for(int l=0; l<njugs; l++)
        {
            String nomb;
            nomb = "";
            if(l==0)
            {
                // Player 0 with an empty name gets extra spaces so the summary line still reads.
                if(nombres[l].equals("")) {nomb = "  ";}
            }
            mensaje = mensaje + nombre(l) + nomb + ": " + bazas[l] + " (" + apuesta[l] + ") / " + puntos[l][npunts - 1];
            if(l < (njugs - 1)) {mensaje = mensaje + "\n";}
        }

        // cmano is read at the already advanced npunts. A -1 there marks the end of the game, so
        // no next-hand dialog is built.
        if(cmano[npunts] == -1)
        {
            if (online == false && demostracion == false) {Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_SHORT).show();}
            ganpar(true);
            if (online == false && demostracion == false) {mostrarmarc();}
        }
        else
        {
            if(online == false && demostracion == false)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(mensaje)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                siguientemano();
                            }
                        })
                        .setNeutralButton(getString(R.string.marcador), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                RelativeLayout Layout = (RelativeLayout) findViewById(R.id.LayoutP);
                                vermarcador(Layout);
                            }
                        });
                // "Last trick" is offered only when a trick winner is recorded (ujgan != -1).
                if(ujgan != -1)
                {
                    builder.setNegativeButton(getString(R.string.vultbazad), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            vultbaza(true);
                        }
                    });
                }
                alertDialog = builder.create();
                // Showing a dialog on a finishing activity fails, so it is skipped then.
                if(isFinishing() == false) {alertDialog.show();}
                mostrarmarc();
            }
            else
            {
                // Online and demo games skip the dialog and move straight to the next hand.
                siguientemano();
            }
        }
    }

    public void fin(int jug)
    {
        // caro == -1 means no card was chosen beforehand, so the AI picks one now.
        if(caro == -1) {pensar(jug, nivel[jug]);}
        psonido(R.raw.echar);
        // The hand count drops first, so the shift loop moves cards down over the played slot. The
        // last slot becomes stale and is no longer counted.
        ncj[jug]--;
        cartasm[ncmes] = cartasjug[jug][caro];
        ncmes++;
        for (int l = caro; l < ncj[jug] ; l++)
        {
            cartasjug[jug][l] = cartasjug[jug][l+1];
        }
        caro = -1;
        dcarord(jug);
        dcarmes(cartasm, ncmes, false, -1);

        pausa();
        pfinbaza = true;
        int tiempo=0;
        if (ncmes == njugs)
        {
            // The delay is only applied once the trick is complete, so the table stays visible.
            // Mid-trick the next turn is posted at once.
            if(animacion) {tiempo = vel/2;} else {tiempo = (int) ((double) vel/1.5);}
        }
        HandlerOrd.postDelayed(new Runnable()
        {
            public void run()
            {
                // If the game was resumed or interrupted before the delay ran out, pausado is
                // false and this callback does nothing.
                if(pausado == true)
                {
                    if(ncmes == njugs) {finbaza(cartasm, false);}
                    else
                    {
                        pfinbaza = false;
                        continua();
                    }
                }
            }
        }, tiempo);
    }

    //Elige en caro la carta que juega el ordenador jug; con nivel 2 juega la que más acerca sus bazas a la apuesta
    public void pensar(int jug, int niv)
    {
        double minvalor = 1000.0;
        int cercana;
        if (ncmes != 0)
        {
            int tieneas = 0;
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartasjug[jug][c].valor == 1 && cartasjug[jug][c].palo == palotriunfo) {tieneas = 1;}
            }
            double minjugable = 1000.0;
            double minperdedora = 1000.0;
            double mindif = 100.0;
            int cmin = -1;
            int cperdmin = -1;
            int cperdmax = -1;
            int cganasintriunfo = -1;
            int cganamax = -1;
            cercana = -1;
            double maxperdedora = 0.0;
            double maxganadora = 0.0;
            double maxganasintriunfo = 0.0;
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartavalida(cartasjug[jug], ncj[jug], c) == 0)
                {
                    //Carta de la mesa que va ganando la baza
                    int gana = 0;
                    double sumvp = 0.0;
                    double sumv = 0.0;
                    for (int m = 0; m < ncmes; m++)
                    {
                        sumvp += vpcartas[cartasm[m].valor];
                        sumv += vcartas[cartasm[m].valor];
                        // A card beats the current winner if it is higher (by ocartas) in the same
                        // suit, or if it is trump and the winner is not.
                        if ((ocartas[cartasm[m].valor] > ocartas[cartasm[gana].valor] && cartasm[m].palo == cartasm[gana].palo)
                                || (cartasm[m].palo == palotriunfo && cartasm[m].palo != cartasm[gana].palo))
                        {
                            gana = m;
                        }
                    }
                    double valor = vpcartas[cartasjug[jug][c].valor] + sumvp;
                    // Trumps get a +4 penalty so the cheapest card to throw is normally a
                    // non-trump.
                    if (cartasjug[jug][c].palo == palotriunfo) {valor += 4.0;}
                    if (valor < minjugable || cmin == -1)
                    {
                        cmin = c;
                        minjugable = valor;
                    }
                    //Bazas que espera hacer si juega esta carta
                    double estim = bazas[jug];
                    if ((ocartas[cartasjug[jug][c].valor] > ocartas[cartasm[gana].valor] && cartasjug[jug][c].palo == cartasm[gana].palo)
                            || (cartasjug[jug][c].palo == palotriunfo && cartasjug[jug][c].palo != cartasm[gana].palo))
                    {
                        double vgana;
                        // Winning with a trump is worth more the lower the trump, measured against
                        // the trump ace. This favours spending small trumps.
                        if (cartasjug[jug][c].palo == palotriunfo) {vgana = vpcartas[1] - vpcartas[cartasjug[jug][c].valor] + sumvp;}
                        else {vgana = vpcartas[cartasjug[jug][c].valor] + sumvp;}
                        if (cganamax == -1 || vgana > maxganadora)
                        {
                            cganamax = c;
                            maxganadora = vgana;
                        }
                        // The no-trump choice leaves out winning trumps unless the table already
                        // holds points (sumv != 0).
                        if ((cartasjug[jug][c].palo != palotriunfo || sumv != 0.0) && (cganasintriunfo == -1 || vgana > maxganasintriunfo))
                        {
                            cganasintriunfo = c;
                            maxganasintriunfo = vgana;
                        }
                        int nresto = njugs - ncmes;
                        // nresto indexes the probability tables and is kept at 3 or more. When at
                        // most two players (this one included) remain, a winning card is simply
                        // counted as a trick.
                        if (nresto < 3) {nresto = 3;}
                        if (njugs - ncmes <= 2) {estim += 1.0;}
                        else if (cartasjug[jug][c].palo == palotriunfo)
                        {
                            if (ptriunfo[nresto][vplus(jug, c)] > 0.5) {estim += 1.0;}
                        }
                        else if (pvalor[nresto][vplus(jug, c)] > 0.5) {estim += 1.0;}
                    }
                    else
                    {
                        if (valor < minperdedora || cperdmin == -1)
                        {
                            cperdmin = c;
                            minperdedora = valor;
                        }
                        if (cperdmax == -1 || valor > maxperdedora)
                        {
                            cperdmax = c;
                            maxperdedora = valor;
                        }
                    }
                    // The other cards in hand add their expected trick probabilities, estimated
                    // for a full table of njugs players.
                    for (int k = 0; k < ncj[jug]; k++)
                    {
                        if (c != k)
                        {
                            if (cartasjug[jug][k].palo == palotriunfo) {estim += ptriunfo[njugs][vplus(jug, k)];}
                            else {estim += pvalor[njugs][vplus(jug, k)];}
                        }
                    }
                    // cercana tracks the card whose expected tricks come closest to the bid. Ties
                    // keep the earlier card.
                    if (Math.abs(apuesta[jug] - estim) < mindif || cercana == -1)
                    {
                        mindif = Math.abs(apuesta[jug] - estim);
                        cercana = c;
                    }
                }
            }
            // Default is the cheapest valid card, used when no winner or loser choice applies.
            caro = cmin;
            // Still short of the bid (and not saved by holding the trump ace with one trick to
            // go), it tries to win. It prefers a non-trump winner unless only one trick is
            // missing, then uses the strongest winner.
            if (bazas[jug] < apuesta[jug] && (tieneas == 0 || bazas[jug] < apuesta[jug] - 1))
            {
                if (cganasintriunfo != -1 && bazas[jug] != apuesta[jug] - 1) {caro = cganasintriunfo;}
                else if (cganamax != -1) {caro = cganamax;}
            }
            else if (cperdmax != -1) {caro = cperdmax;}
            else if (cperdmin != -1) {caro = cperdmin;}
        }
        else
        {
            double mindif = 100.0;
            cercana = -1;
            for (int c = 0; c < ncj[jug]; c++)
            {
                double valor = vpcartas[cartasjug[jug][c].valor];
                if (cartasjug[jug][c].palo == palotriunfo) {valor += 4.0;}
                // When leading, the cheapest card is chosen, with trumps penalised by +4. Every
                // card is valid when leading.
                if (valor < minvalor)
                {
                    caro = c;
                    minvalor = valor;
                }
                double estim = bazas[jug];
                if (cartasjug[jug][c].palo == palotriunfo)
                {
                    if (ptriunfo[njugs][vplus(jug, c)] > 0.5) {estim += 1.0;}
                }
                else if (pvalor[njugs][vplus(jug, c)] > 0.5) {estim += 1.0;}
                for (int k = 0; k < ncj[jug]; k++)
                {
                    if (c != k)
                    {
                        if (cartasjug[jug][k].palo == palotriunfo) {estim += ptriunfo[njugs][vplus(jug, k)];}
                        else {estim += pvalor[njugs][vplus(jug, k)];}
                    }
                }
                if (Math.abs(apuesta[jug] - estim) < mindif || cercana == -1)
                {
                    mindif = Math.abs(apuesta[jug] - estim);
                    cercana = c;
                }
            }
        }
        // Level 2 ignores the heuristic above and plays the card that best fits the bid.
        if (niv == 2) {caro = cercana;}
        // As a fallback the last valid card is used, and if none is valid, card 0.
        if (caro == -1)
        {
            for (int c = 0; c < ncj[jug]; c++)
            {
                if (cartavalida(cartasjug[jug], ncj[jug], c) == 0) {caro = c;}
            }
            if (caro == -1) {caro = 0;}
        }
    }

    //Turno del ordenador: jug es el ordenador que tiene que jugar y time el retardo antes de echar la carta
    public void ordenador(final int jug, int time)
    {
        findViewById(R.id.ScrollMarc).setVisibility(View.GONE);
        // A computer player with no cards left does nothing.
        if(ncj[jug] == 0) {return;}
        pausa();

        selactjug(jug, ojug);
        ojug = jug;

        // The card is chosen before the delay, so the face shown is the one fin will play. caro
        // stays set, so fin does not choose again.
        pensar (jug, nivel[jug]);

        Icartas[jug][caro].setImageBitmap(numeros(cartasjug[jug][caro]));
        Icartas[jug][caro].bringToFront();
        Tjug[jug].bringToFront();
        Imover.bringToFront();
        RelativeLayout Layout = (RelativeLayout) findViewById(R.id.LayoutP);
        Layout.requestLayout();
        Layout.invalidate();

        HandlerOrd.postDelayed(new Runnable()
        {
            public void run()
            {
                // Playing only happens if the game is still paused for this turn when the delay
                // ends.
                if(pausado == true) {fin (jug);}
            }
        }, time);
    }

}
