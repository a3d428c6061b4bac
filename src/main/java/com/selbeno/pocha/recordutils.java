/*
 * Keeps the player's game statistics in static counters, saves them to SharedPreferences and
 * synchronises them with Google Play Games leaderboards and achievements and with a remote HTTP
 * record service. Connected fetches the player id, loads that player's saved records and asks the
 * server for its row. A returned row sets initcpu to numrec. Otherwise an eight-step chain reads
 * one leaderboard per statistic, and each result handler adds pending local gains, submits,
 * advances initcpu and starts the next read. Failed reads retry through the shared reintentos
 * counter, fall back to single-score reads and then to a ten-second timer.
 */
package com.selbeno.pocha;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * All record state is static, so it survives recreation of the activity and is shared by every
 * instance; the instance fields only track sign-in, connection and retry state for the current
 * screen.
 */
public class recordutils extends Activity {
    /**
     * Built in onCreate from the default games sign-in options; signInSilently and signOut create
     * their own clients instead of using this one.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Holds the default games options; Connected checks the account against its scopes before
     * asking for the current player.
     */
    GoogleSignInOptions signInOptions;
    /**
     * Retry counter shared by every leaderboard read and compared with maxreint; actualizacpu, the
     * timer task and Connected at step 0 reset it.
     */
    int reintentos;
    /**
     * Three groups hold the same eight statistics: games played, won, lost, weighted wins, pochas
     * by the player, pochas by opponents, best score and worst score. Plain names are the current
     * totals, p-prefixed names are gains not yet submitted to the leaderboards, and sp-prefixed
     * names are gains still to be added onto the server row. pparcpu is a snapshot sum of the
     * pending group taken at connection, and ppart is the pending games played.
     */
    static long gan,perd,pjug,pord,part,mjpar,prpar,pparcpu,pgan,pperd,ppjug,ppord,pmjpar,pprpar,spgan,spperd,sppjug,sppord,sppart,spmjpar,spprpar,ppart;
    /**
     * Play Games player id; it stays empty until getCurrentPlayer succeeds, and while empty
     * guardrecords saves only the unprefixed copy and uploads nothing. It serves both as the
     * SharedPreferences key prefix and as the server username.
     */
    static String cplayer;
    /**
     * Weighted-win totals kept as floats; leaderboards and achievements receive them multiplied by
     * ten and truncated, so 12.5 is sent as 125.
     */
    static float pond,ppond,sppond;
    /**
     * Attempts a read gets before falling back: list reads stop or take the no-data path, and
     * single-score reads start the ten-second timer.
     */
    public static int maxreint=3;
    /**
     * Games-played value last read from the leaderboard, 0 when none was read; the minrec check
     * uses it to work out how many games are still pending.
     */
    static long apart;
    /**
     * Index of the leaderboard step in progress, 0 to 7 in the order played, won, lost, weighted,
     * player pochas, opponent pochas, best and worst. Each result handler acts only when it
     * matches its own step, and numrec means the chain is finished.
     */
    static int initcpu=0;
    /**
     * -1 until some step reads a real leaderboard value for this player; it then holds the index
     * of that first step, so 0 means data arrived at the very first step. actualizacpu uses it at
     * the end of the chain to decide what to do next.
     */
    static int leido=-1;
    int initonl=0;
    /**
     * Read only in the retry checks of the result handlers; while false, a missing list result is
     * retried only up to maxreint times.
     */
    boolean online=false;
    /**
     * Set by Connected and cleared in onPause; it keeps onResume and the silent sign-in callback
     * from calling Connected again while already connected.
     */
    boolean conectado=false;
    /**
     * True once getSQL has applied this player's server row. guardrecords then updates with actSQL
     * instead of inserting with guardSQL, and actualizacpu no longer restarts or finishes the
     * leaderboard chain.
     */
    boolean sqldat=false;
    /**
     * Counters default to defrec, the best score to defrecn and the worst to defrecp. A pending
     * best equal to defrecn or a pending worst equal to defrecp means there is nothing to submit.
     */
    static int defrec=0;
    static int defrecn=-5000;
    static int defrecp=5000;
    /**
     * minrec is the step count after which actualizacpu reconciles games played with wins plus
     * losses; numrec equals the number of leaderboard steps.
     */
    static int minrec=6,onumrec=8,numrec=8;
    /**
     * Collection passed to every player-centred list read; once a read fails with a message
     * starting with 26703, it becomes 0 for all later reads.
     */
    static int collection=3;

    static {
        // Starts empty rather than null so the equals checks in guardrecords and cargarecords work
        // before any player is known.
        cplayer = "";
    }

    /*---Records Jugador---*/
    public void guardrecords(boolean tiempo){
        // Always saves the unprefixed copy first. The player-prefixed copy needs a known player,
        // and the server upload also needs the chain finished (initcpu equal to numrec), tiempo
        // true and a signed-in account.
        cguardrecords("");
        if (!cplayer.equals("")) {
            cguardrecords(cplayer);
            if (initcpu==numrec){
                if (tiempo) {
                    if (isSignedIn()) {
                        // Once getSQL has found a server row, the row is updated with actSQL;
                        // otherwise guardSQL inserts one. Both read the static totals when their
                        // background work runs, not when they are queued.
                        if (sqldat)
                            new actSQL().execute(cplayer);
                        else
                            new guardSQL().execute(cplayer);
                    }
                }
            }
        }
    }

    /**
     * Writes all 24 counters under the given prefix, either empty or the player id. Key names
     * match cargarecords exactly, including the singular PochaJug/PochaOrd for the totals and the
     * plural PochasJug/PochasOrd for the pending and sp groups.
     */
    public void cguardrecords(String nombre){

        SharedPreferences DB2 = getSharedPreferences("Pocha", MODE_PRIVATE);
        SharedPreferences.Editor editor = DB2.edit();
        editor.putLong(nombre+"Records_Partidas", part);
        editor.putLong(nombre+"Records_Ganadas", gan);
        editor.putLong(nombre+"Records_Perdidas", perd);
        editor.putFloat(nombre+"Records_Ponderadas", pond);
        editor.putLong(nombre+"Records_PochaJug", pjug);
        editor.putLong(nombre+"Records_PochaOrd", pord);
        editor.putLong(nombre+"Records_Mejor", mjpar);
        editor.putLong(nombre+"Records_Peor", prpar);


        editor.putLong(nombre+"RecordsP_Partidas", ppart);
        editor.putLong(nombre+"RecordsP_Ganadas", pgan);
        editor.putLong(nombre+"RecordsP_Perdidas", pperd);
        editor.putFloat(nombre+"RecordsP_Ponderadas", ppond);
        editor.putLong(nombre+"RecordsP_PochasJug", ppjug);
        editor.putLong(nombre+"RecordsP_PochasOrd", ppord);
        editor.putLong(nombre+"RecordsP_Mejor", pmjpar);
        editor.putLong(nombre+"RecordsP_Peor", pprpar);

        editor.putLong(nombre+"RecordsS_Partidas", sppart);
        editor.putLong(nombre+"RecordsS_Ganadas", spgan);
        editor.putLong(nombre+"RecordsS_Perdidas", spperd);
        editor.putFloat(nombre+"RecordsS_Ponderadas", sppond);
        editor.putLong(nombre+"RecordsS_PochasJug", sppjug);
        editor.putLong(nombre+"RecordsS_PochasOrd", sppord);
        editor.putLong(nombre+"RecordsS_Mejor", spmjpar);
        editor.putLong(nombre+"RecordsS_Peor", spprpar);
        // commit writes synchronously, so a following cargarecords on the same file sees these
        // values.
        editor.commit();
    }

    /**
     * Loads the totals from keys under the given prefix and, depending on the stored player id,
     * also the pending and sp groups. It may also trigger actualizacpu when switching to a new
     * player mid-chain.
     */
    public void cargarecords(SharedPreferences DB2,String nombre,boolean actpend){

        // Missing keys give zero for counts, and the sentinels for best and worst.
        part = DB2.getLong(nombre+"Records_Partidas", defrec);
        gan = DB2.getLong(nombre+"Records_Ganadas", defrec);
        perd = DB2.getLong(nombre+"Records_Perdidas", defrec);
        pond = DB2.getFloat(nombre+"Records_Ponderadas", defrec);
        pjug = DB2.getLong(nombre+"Records_PochaJug", defrec);
        pord = DB2.getLong(nombre+"Records_PochaOrd", defrec);
        mjpar = DB2.getLong(nombre+"Records_Mejor", defrecn);
        prpar = DB2.getLong(nombre+"Records_Peor",defrecp );

        // Player id stored by the last successful player lookup in Connected; it is compared with
        // nombre to tell whether this player's prefixed records are being loaded over another
        // player's.
        String cplayer_=DB2.getString("cplayer", "");
        // Pending and sp groups are reloaded for the unprefixed copy, or when nombre is a player
        // id differing from a non-empty stored one. With no stored id, or with the same id, the
        // in-memory values are kept.
        if(nombre.equals("") || (!nombre.equals(cplayer_) && !cplayer_.equals(""))) {
            Depuracion2("CargaP:" + nombre + "/" + cplayer_ + " " + nombre.equals(""), true);
            // A missing pending value defaults to the total just loaded, so records kept before
            // any pending key existed count entirely as pending: part 12 with no stored pending
            // key gives ppart 12. Best and worst default to their sentinels instead.
            ppart = DB2.getLong(nombre + "RecordsP_Partidas", part);
            pgan = DB2.getLong(nombre + "RecordsP_Ganadas", gan);
            pperd = DB2.getLong(nombre + "RecordsP_Perdidas", perd);
            ppond = DB2.getFloat(nombre + "RecordsP_Ponderadas", pond);
            ppjug = DB2.getLong(nombre + "RecordsP_PochasJug", pjug);
            ppord = DB2.getLong(nombre + "RecordsP_PochasOrd", pord);
            pmjpar = DB2.getLong(nombre + "RecordsP_Mejor", defrecn);
            pprpar = DB2.getLong(nombre + "RecordsP_Peor", defrecp);

            // The sp group defaults to zero and the sentinels, meaning nothing to add to the
            // server row.
            sppart = DB2.getLong(nombre + "RecordsS_Partidas", defrec);
            spgan = DB2.getLong(nombre + "RecordsS_Ganadas", defrec);
            spperd = DB2.getLong(nombre + "RecordsS_Perdidas", defrec);
            sppond = DB2.getFloat(nombre + "RecordsS_Ponderadas", defrec);
            sppjug = DB2.getLong(nombre + "RecordsS_PochasJug", defrec);
            sppord = DB2.getLong(nombre + "RecordsS_PochasOrd", defrec);
            spmjpar = DB2.getLong(nombre + "RecordsS_Mejor", defrecn);
            spprpar = DB2.getLong(nombre + "RecordsS_Peor", defrecp);
        }

        // Switching to a different player before the chain is finished runs actualizacpu at once,
        // but only when actpend is true; what it then does depends on initcpu and leido.
        if(!nombre.equals("") && !nombre.equals(cplayer_) && initcpu!=numrec && actpend){
            actualizacpu();
            Depuracion2("carg_act_cpu:"+part+" "+pjug+" "+ppjug+" "+cplayer,false);
        }

    }

    /*---GPGS---*/
    protected boolean isSignedIn() {
        // Signed in means only that a last signed-in account exists; scopes are not checked here.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Runs on each connection from onCreate, onResume or the silent sign-in callback. It prepares
     * popups, starts the asynchronous player lookup, and either resets the chain state (step 0) or
     * resumes the chain at its current step.
     */
    public void Connected(){

        // Unprefixed records are loaded only before the chain has started, so a reconnect
        // mid-chain keeps the values already merged.
        SharedPreferences DB2 = getSharedPreferences("Pocha", MODE_PRIVATE);
        if(initcpu==0)
            cargarecords(DB2,"",true);


        conectado=true;

        // Play Games popups such as achievement banners are shown at the top centre of this
        // activity's content view.
        GamesClient gamesClient = Games.getGamesClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this));
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Until getCurrentPlayer answers, cplayer is empty, so guardrecords saves only the
        // unprefixed copy and uploads nothing.
        cplayer="";
        sqldat=false;
        Depuracion2("Con:"+initcpu,false);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        // The player lookup needs the account to hold every scope of signInOptions; without them
        // cplayer stays empty for this connection.
        if (GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
            PlayersClient playersClient = Games.getPlayersClient(this, account);
            playersClient.getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            Depuracion2("Cplayer:" + initcpu, false);
                            cplayer = player.getPlayerId();
                            // Prefixed records and the server fetch are started only before the
                            // chain begins or after it ends, so a reconnect mid-chain does not
                            // replace counters the chain is merging.
                            if(initcpu==0 || initcpu==numrec) {
                                SharedPreferences DB2 = getSharedPreferences("Pocha", MODE_PRIVATE);
                                cargarecords(DB2, cplayer,true);
                                SharedPreferences.Editor editor = DB2.edit();
                                // The id is stored after cargarecords, so cargarecords still
                                // compares nombre against the previously stored player.
                                editor.putString("cplayer", cplayer);
                                editor.commit();
                                // getSQL either applies the server row and marks the chain
                                // finished, or, when no row is applied and the chain has not
                                // started, starts it with lPJ_CPU.
                                new getSQL(recordutils.this).execute(cplayer);
                            }
                        }
                    });
        }


        // At step 0 the chain state is reset but not started; getSQL starts it. pparcpu sums the
        // pending counters with weighted wins scaled by ten: ppart 3, pgan 2, pperd 1 and ppond
        // 1.5 give 21. Steps 0 to 3 submit only when this sum is positive.
        if(initcpu==0) {
            initonl = 0;
            leido=-1;
            pparcpu=ppart + pgan + pperd + (long) (ppond * 10);
            reintentos=0;
        }
        else{
            // Mid-chain, the list read for the current step is issued again.
            recactl();
        }
    }

    /**
     * Step 0: reads the single player-centred entry of the games-played leaderboard, with time
     * span 2 and the current collection, forcing a reload.
     */
    private void lPJ_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadas), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        // The handler ignores the result if initcpu has already moved past step 0.
                        processResultPJ_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        // A message starting with 26703 switches collection to 0 for this and all
                        // later list reads, and retries without spending a retry.
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPJ_CPU();
                        }
                        else {

                            // Any other failure spends a retry. On the maxreint-th failure with a
                            // message starting with 26504, a player whose total is still zero is
                            // treated as having no leaderboard score: the handler runs with no
                            // data, so part becomes ppart. Other failures retry until maxreint,
                            // after which nothing further is scheduled from here.
                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && part==defrec)
                                    processResultPJ_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPJ_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score read of this player's own games-played entry, used when the list read returned
     * someone else's entry; when retries run out it ends in the ten-second timer.
     */
    private void iPJ_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadas), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        // A null result counts as a failure: it retries while under maxreint, and
                        // otherwise schedules the timer.
                        if(annotatedData!=null)
                            processResultPJ_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPJ_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPJ_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Only resets the shared retry counter.
     */
    public void actualizaonl() {
        reintentos=0;
    }

    /**
     * Called after every step, after a player switch in cargarecords and when the server row
     * arrives. It resets retries and, at the end of the chain or at the minrec step, restarts,
     * finishes or reconciles the records.
     */
    public void actualizacpu() {
        reintentos=0;
        // End of the chain without a server row. leido above 0 means the first real read came
        // after step 0, so step 0 used no leaderboard value. The whole chain then restarts with
        // leido 0, so every step rebuilds its total as pending plus leaderboard value.
        if(initcpu==numrec && !sqldat) {
            Depuracion2("init10:" + leido, true);
            if(leido>0) {
                initcpu = 0;
                initonl = 0;
                reintentos = 0;
                leido=0;
                // A SecurityException from the Play Games client signs the user out.
                try{lPJ_CPU();}
                catch (SecurityException ex){desconectabotones();}
            }
            else if(leido == 0) {
                actpend();//Actualiza últimos récords tras leer
                // With initcpu at numrec, guardrecords(true) also uploads the totals to the
                // server.
                guardrecords(true);
            }
            else if(leido==-1){
                // Nothing was ever read, so the player's saved records are reloaded with actpend
                // false, which keeps cargarecords from calling back into this method.
                SharedPreferences DB2 = getSharedPreferences("Pocha", MODE_PRIVATE);
                cargarecords(DB2, cplayer,false);
            }

        }
        else if(initcpu==minrec && leido==0) {

            // Runs once steps 0 to 5 are done with data read from step 0. Games played must be at
            // least wins plus losses; otherwise it is raised, and the excess over the leaderboard
            // value becomes pending. For example, gan 30, perd 15, part 40 and apart 38 give ppart
            // 7 and part 45.
            if (part < gan + perd) {
                ppart = gan+perd-apart;
                part = gan+perd;
            }
            // part/2 is integer division, so with part 101 the weighted wins must exceed 50 for
            // the achievement.
            if(part>=100 && pond>part/2 && isSignedIn()) {
                Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_ganar_en_partidas));
            }
            actpend();//Actualiza últimos récords tras leer

            // Saved locally only; the server upload waits for the end of the chain.
            guardrecords(false);
        }
    }


    /*
        Sube a GPGS los récords pendientes (P):
     */

    protected void actpend(){
        // Each pending counter above zero submits the full total, not the pending amount, and is
        // cleared as soon as the submit is issued. Best and worst submit when they differ from
        // their sentinels.
        if (isSignedIn()) {

                if (ppart>0) {
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadas), part);
                    ppart=0;
                }

                if (pgan>0){
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadas), gan);
                    pgan=0;
                }
                if (pperd>0) {
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas), perd);
                    pperd=0;
                }

                if (ppond>0) {
                    // Weighted wins are submitted scaled by ten, so 12.5 is sent as 125.
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_victorias_ponderadas), (long) (pond * 10));
                    ppond=0;
                }

                if (ppjug>0) {
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_pochas_jugador), pjug);
                    ppjug=0;
                }

                if (ppord>0) {
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_pochas_oponente), pord);
                    ppord=0;
                }

                // Best and worst submit the pending score itself and then reset it to its
                // sentinel.
                if (pmjpar!=defrecn){
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_puntuacion), pmjpar);
                    pmjpar=defrecn;
                }

                if (pprpar!=defrecp){
                    Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_puntuacion), pprpar);
                    pprpar=defrecp;
                }



        }
    }
    protected void actpendSQL(){
            // Adds the sp group onto the totals just taken from the server: counts are summed, the
            // best keeps the larger value and the worst the smaller. The row is updated with
            // actSQL only if something changed; the sp values are cleared later by actSQL when the
            // server answers 1.
            if (isSignedIn()) {
                boolean act=false;
                if (sppart>0) {
                    part += sppart;
                    act=true;
                }


                if (spgan>0) {
                    gan += spgan;
                    act=true;
                }

                if (spperd>0) {
                    perd += spperd;
                    act=true;
                }

                if (sppond>0) {
                    pond += sppond;
                    act=true;
                }

                if (sppjug>0) {
                    pjug += sppjug;
                    act=true;
                }

                if (sppord>0) {
                    pord += sppord;
                    act=true;
                }

                if (spmjpar!=defrecn && spmjpar>mjpar) {
                    mjpar = spmjpar;
                    act=true;
                }

                if (spprpar!=defrecp && spprpar<prpar){
                    prpar = spprpar;
                    act=true;
                }
                if(act)
                    new actSQL().execute(cplayer);
            }
    }


    /*----DESCONECTA LA APP----*/
    protected void desconectabotones(){
        // Signs out only when an account is present; used wherever a Play Games call throws
        // SecurityException.
        if (isSignedIn()) signOut();
    }

    /**
     * Uses a client built from the default games options; the completion callback does nothing.
     */
    protected void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // at this point, the user is signed out.
                    }
                });
    }

    /*---FIN GPGS---*/

    /*---Conexión Jugador---*/
    private void lPG_CPU() {
        // Step 1, games won: same request and failure handling as lPJ_CPU, but the no-data path
        // needs gan still zero.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPG_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPG_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && gan==defrec)
                                    processResultPG_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPG_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for games won, retried the same way as iPJ_CPU.
     */
    private void iPG_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadas), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPG_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPG_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPG_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Handles step 0 for the list read, the single-score read and the no-data path alike. Any call
     * that arrives when initcpu is not 0 only releases the list buffer.
     */
    private void processResultPJ_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 0) {
                if (list)
                    response.get().release();
                return;
            }
            // A missing list result spends a retry and reissues the list read; while online is
            // false this stops at maxreint.
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPJ_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPJ_CPU();
                }
                return;
            }

            // apart stays 0 when the list is empty or no data was read.
            apart=0;
            if(list) {
                if(response.get().getScores().getCount()>0 ) {
                    // The single entry counts only if it belongs to this player; otherwise the
                    // player's own score is fetched with iPJ_CPU, and this call ends without
                    // advancing the step.
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        apart = response.get().getScores().get(0).getRawScore();
                    else{
                        if(isSignedIn())
                            iPJ_CPU();
                        return;
                    }
                    // leido records the first step that read real data; an empty list leaves it at
                    // -1.
                    if(leido==-1)
                        leido=initcpu;

                }
            }
            else if(individual){
                if(response2.get()!=null)
                    apart = response2.get().getRawScore();
                if(leido==-1)
                    leido=initcpu;
            }

            // Games played is the leaderboard value plus local pending games: 40 on the
            // leaderboard and ppart 3 give part 43.
            part=apart+ppart;
            // Submits when something was pending at connection and either data was read or there
            // was no leaderboard value. Afterwards apart is at least the submitted value, and the
            // cleared ppart is saved.
            if (pparcpu>0 && (leido!=-1 || part==ppart) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_jugadas), part);
                if(part>apart)
                    apart=part;
                if (ppart > 0) {
                    ppart = 0;
                    guardrecords(false);
                }
            }

            // initcpu must advance before actualizacpu and the next read: the next handler acts
            // only at step 1, and actualizacpu tests initcpu against minrec and numrec.
            initcpu++;
            actualizacpu();
            // The next read is issued only while signed in; otherwise the chain waits at step 1
            // until Connected calls recactl.
            if(isSignedIn())
                lPG_CPU();

            if(list)
                response.get().release();
            }
        catch(SecurityException ex){
            desconectabotones();
        }
    }

    /*---Conexión Jugador Perdidas---*/

    private void lPP_CPU() {
        // Step 2, games lost: same pattern as the other list reads, with the no-data path needing
        // perd still zero.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidas), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPP_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPP_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && perd==defrec)
                                    processResultPP_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPP_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for games lost, retried like the other single-score reads.
     */
    private void iPP_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPP_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPP_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPP_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 1, games won: same structure as step 0, except the total is rebuilt in gan itself.
     */
    private void processResultPG_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 1) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPG_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPG_CPU();
                }
                return;
            }

            // The old total is kept so it can be restored if the entry belongs to another player.
            // Once an earlier step has read data, gan restarts from pgan, so an empty list leaves
            // only the pending wins; before that, an empty list keeps the local total.
            long apgan=gan;
            if(leido!=-1)
                gan=pgan;

            if(list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        gan = pgan + response.get().getScores().get(0).getRawScore();
                    else{
                        gan=apgan;
                        if(isSignedIn())
                            iPG_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual){
                if(response2.get()!=null)
                    gan = pgan + response2.get().getRawScore();
                if(leido==-1)
                    leido=initcpu;
            }

            // gan equal to pgan means no leaderboard value was added, which covers the no-data
            // path.
            if (pparcpu>0 && (leido!=-1 || gan== pgan) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_ganadas), gan);
                if (pgan > 0) {
                    pgan = 0;
                    guardrecords(false);
                }
            }

            // Advances to step 2 and reads games lost.
            initcpu++;
            actualizacpu();
            if(isSignedIn())
                lPP_CPU();

            if(list)
                response.get().release();
            }
        catch(SecurityException ex){
            desconectabotones();
        }
    }


    /*---Conexión Victorias Ponderadas :P---*/

    private void lPV_CPU() {
        // Step 3, weighted wins: the no-data path requires pond still zero.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_victorias_ponderadas), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPV_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPV_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && pond==defrec)
                                    processResultPV_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPV_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for weighted wins.
     */
    private void iPV_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_victorias_ponderadas), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPV_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPV_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPV_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 2, games lost: rebuilt from pperd plus the leaderboard value, exactly as step 1 does
     * for wins.
     */
    private void processResultPP_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 2) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPP_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPP_CPU();
                }
                return;
            }

            // Keeps the old total for restoring if another player's entry comes back; once data
            // has been read, perd restarts from the pending losses.
            long apperd=perd;
            if(leido!=-1)
                perd=pperd;

            if (list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        perd = pperd + response.get().getScores().get(0).getRawScore();
                    else {
                        perd=apperd;
                        if(isSignedIn())
                            iPP_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null)
                    perd = pperd + response2.get().getRawScore();
                if (leido==-1)
                    leido=initcpu;
            }

            // perd equal to pperd means no leaderboard value was added, which covers the no-data
            // path.
            if (pparcpu>0 && (leido!=-1 || perd== pperd) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_partidas_perdidas), perd);
                if(pperd>0) {
                    pperd = 0;
                    guardrecords(false);
                }
            }
            // Advances to step 3, weighted wins.
            initcpu++;
            actualizacpu();
            if(isSignedIn())
                lPV_CPU();

            if(list)
                response.get().release();

            }
        catch(SecurityException ex){
            desconectabotones();
        }
    }

    /*---Conexión Pochas hechas Jugador---*/

    private void lPochasJ_CPU() {
        // Step 4, pochas made by the player: the no-data path requires pjug still zero.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_pochas_jugador), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPochasJ_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPochasJ_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && pjug==defrec)
                                    processResultPochasJ_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPochasJ_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for the player's pochas.
     */
    private void iPochasJ_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_pochas_jugador), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPochasJ_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPochasJ_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPochasJ_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 3, weighted wins: the leaderboard stores them multiplied by ten.
     */
    private void processResultPV_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 3) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPV_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPV_CPU();
                }
                return;
            }


            // Keeps the old total for restoring; once data has been read, pond restarts from the
            // pending weighted wins.
            float appond=pond;
            if(leido!=-1)
                pond=ppond;

            if (list) {

                if (response.get().getScores().getCount() > 0) {
                    // The raw score is divided by ten as a double: raw 125 with ppond 0.5 gives
                    // pond 13.0.
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        pond = (float) (ppond + response.get().getScores().get(0).getRawScore() / 10.);
                    else {
                        pond=appond;
                        if(isSignedIn())
                            iPV_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null)
                    pond = (float) (ppond + response2.get().getRawScore() / 10.);
                if(leido==-1)
                    leido=initcpu;
            }

            // The value is submitted scaled back by ten, so 13.0 becomes 130; pond equal to ppond
            // covers the no-data path.
            if (pparcpu>0 && (leido!=-1 || pond== ppond) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_victorias_ponderadas), (long) (pond * 10));
                if (ppond > 0) {
                    ppond = 0;
                    guardrecords(false);
                }
            }

            initcpu++;
            actualizacpu();

            // Achievement progress is set to the scaled value, 130 steps for 13.0 weighted wins,
            // and only after data has been read.
            if(pond>0 && isSignedIn() && leido!=-1)
                Games.getAchievementsClient(this , GoogleSignIn.getLastSignedInAccount(this)).setStepsImmediate(getString(R.string.achievement_conseguir_100_victorias_ponderadas), (int) (pond*10));
            // The chain continues with step 4.
            if(isSignedIn())
                lPochasJ_CPU();

            if(list)
                response.get().release();

        }
        catch(SecurityException ex){
            desconectabotones();
        }
    }


    /*---Conexión Pochas hechas Oponentes---*/

    private void lPochasO_CPU() {
        // Step 5, pochas made by opponents: the no-data path requires pord still zero.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_pochas_oponente), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPochasO_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPochasO_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && pord==defrec)
                                    processResultPochasO_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPochasO_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for opponents' pochas.
     */
    private void iPochasO_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_pochas_oponente), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPochasO_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPochasO_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPochasO_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 4, the player's pochas: the total is rebuilt as pending plus leaderboard value, like
     * the count steps before it.
     */
    private void processResultPochasJ_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 4) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPochasJ_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPochasJ_CPU();
                }
                return;
            }

            long appjug=pjug;
            if(leido!=-1)
                pjug=ppjug;

            if (list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        pjug = ppjug + response.get().getScores().get(0).getRawScore();
                    else {
                        pjug=appjug;
                        if(isSignedIn())
                            iPochasJ_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null) {
                    Depuracion2(response2.get().getRawScore()+" "+ppjug+" "+pjug,false);
                    pjug = ppjug + response2.get().getRawScore();

                }
                if(leido==-1)
                    leido=initcpu;
            }

            // Unlike steps 0 to 3, this submits whenever ppjug itself is positive, regardless of
            // pparcpu.
            if (ppjug>0 && (leido!=-1 || pjug== ppjug) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_pochas_jugador), pjug);
                ppjug=0;
                guardrecords(false);
            }

            // The pocha achievement unlocks once any pocha is counted and data has been read.
            if (isSignedIn() && pjug > 0 && leido!=-1) {
                Games.getAchievementsClient(this , GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_hacer_pocha));
            }


            // Advances to step 5.
            initcpu++;
            actualizacpu();

            if(isSignedIn())
                lPochasO_CPU();


            if(list)
                response.get().release();

        }
        catch(SecurityException ex){
            desconectabotones();
        }
    }


    /*---Conexión Mejor puntuación---*/

    private void lMejP_CPU() {
        // Step 6, best score: the no-data path requires mjpar still at its sentinel.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_puntuacion), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMejP_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lMejP_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && mjpar==defrecn)
                                    processResultMejP_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lMejP_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for the best score.
     */
    private void iMejP_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_puntuacion), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultMejP_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iMejP_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iMejP_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 5, opponents' pochas: submitted when ppord is positive, as in step 4.
     */
    private void processResultPochasO_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response,AnnotatedData<LeaderboardScore> response2,  boolean list, boolean individual) {
        try{
            if (initcpu != 5) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPochasO_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPochasO_CPU();
                }
                return;
            }

            long appord=pord;
            if(leido!=-1)
                pord=ppord;

            if (list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer))
                        pord = ppord + response.get().getScores().get(0).getRawScore();
                    else {
                        pord=appord;
                        if(isSignedIn())
                            iPochasO_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null)
                    pord = ppord + response2.get().getRawScore();
                if(leido==-1)
                    leido=initcpu;
            }

            if (ppord>0 && (leido!=-1 || pord== ppord) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_pochas_oponente), pord);
                ppord=0;
                guardrecords(false);
            }

            // Incrementing here reaches minrec, so actualizacpu runs the games-played check before
            // step 6 starts.
            initcpu++;
            actualizacpu();

            // The chain continues with step 6.
            if(isSignedIn())
                lMejP_CPU();


            if(list)
                response.get().release();

        }
        catch(SecurityException ex){
            desconectabotones();
        }
    }


    /*---Conexión Peor puntuación---*/

    private void lPeorP_CPU() {
        // Step 7, worst score: the no-data path requires prpar still at its sentinel.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_peor_puntuacion), 2, collection, 1,true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPeorP_CPU(leaderboardScoresAnnotatedData,null,true,false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int errorcol=26703;
                        if(e.getMessage().startsWith(Integer.toString(errorcol))){
                            Depuracion2("no_friends:"+initcpu,true);
                            collection=0;
                            if(isSignedIn())
                                lPeorP_CPU();
                        }
                        else {

                            reintentos++;
                            if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                Depuracion2("no_data:"+isSignedIn(), true);
                                if(isSignedIn() && prpar==defrecp)
                                    processResultPeorP_CPU(null,null,false,false);

                            }
                            else if (reintentos < maxreint) {
                                if(isSignedIn())
                                    lPeorP_CPU();
                            }
                        }
                    }
                });
    }

    /**
     * Single-score fallback for the worst score.
     */
    private void iPeorP_CPU() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_puntuacion), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> annotatedData) {
                        if(annotatedData!=null)
                            processResultPeorP_CPU(null,annotatedData,false,true);
                        else{
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint)
                                iPeorP_CPU();
                            else
                                tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        reintentos++;
                        if (isSignedIn() && reintentos < maxreint)
                            iPeorP_CPU();
                        else
                            tim();
                    }
                });
    }

    /**
     * Step 6, best score: a maximum, not a sum.
     */
    private void processResultMejP_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 6) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iMejP_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lMejP_CPU();
                }
                return;
            }

            // Once data has been read, mjpar restarts from the pending best, and the leaderboard
            // value replaces it only if larger. pmjpar -5000 with leaderboard 180 gives 180, and
            // pmjpar 210 with leaderboard 180 gives 210. Before any read, mjpar keeps its local
            // value unless the leaderboard value exceeds pmjpar.
            long dpmjpar=mjpar;
            if(leido!=-1)
                mjpar=pmjpar;

            if (list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                        long xpmjpar=response.get().getScores().get(0).getRawScore();
                        if (xpmjpar > pmjpar)
                            mjpar = xpmjpar;
                    }
                    else {
                        mjpar=dpmjpar;
                        if(isSignedIn())
                            iMejP_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null) {
                    long xpmjpar=response2.get().getRawScore();
                    if (xpmjpar > pmjpar)
                        mjpar = xpmjpar;
                }
                if(leido==-1)
                    leido=initcpu;

            }

            // Submits the pending best itself, then resets it to the sentinel and saves.
            if (pmjpar!=defrecn && (leido!=-1 || mjpar == pmjpar) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_mejor_puntuacion), pmjpar);
                pmjpar=defrecn;
                guardrecords(false);
            }

            initcpu++;
            actualizacpu();

            // Score achievements at 100, 250 and 500 unlock from mjpar; a best of 300 unlocks the
            // first two.
            if(isSignedIn() && leido!=-1) {
                if (mjpar >= 100)
                    Games.getAchievementsClient(this , GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_hacer_100_puntos_o_ms));
                if (mjpar >= 250)
                    Games.getAchievementsClient(this , GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_hacer_250_puntos_o_ms));
                if (mjpar >= 500)
                    Games.getAchievementsClient(this , GoogleSignIn.getLastSignedInAccount(this)).unlockImmediate(getString(R.string.achievement_hacer_500_puntos_o_ms));
            }

            // The chain continues with the last step.
            if(isSignedIn())
                lPeorP_CPU();


            if(list)
                response.get().release();

        }
        catch(SecurityException ex){
            desconectabotones();
        }
    }

    /**
     * Step 7, worst score: a minimum, mirroring step 6.
     */
    private void processResultPeorP_CPU(final AnnotatedData<LeaderboardsClient.LeaderboardScores> response, AnnotatedData<LeaderboardScore> response2, boolean list, boolean individual) {
        try{
            if (initcpu != 7) {
                if (list)
                    response.get().release();
                return;
            }
            if(response==null && list) {
                if (individual) {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        iPeorP_CPU();
                    else
                        tim();

                } else {
                    reintentos++;
                    if ((online || reintentos < maxreint) && isSignedIn())
                        lPeorP_CPU();
                }
                return;
            }

            // The leaderboard value replaces the pending worst only if smaller: pprpar 5000 (none
            // pending) with leaderboard -40 gives -40.
            long dpprpar=prpar;
            if(leido!=-1)
                prpar=pprpar;

            if (list) {
                if (response.get().getScores().getCount() > 0) {
                    if (response.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                        long xpprpar = response.get().getScores().get(0).getRawScore();
                        if (xpprpar < pprpar)
                            prpar = xpprpar;
                    }
                    else {
                        prpar=dpprpar;
                        if(isSignedIn())
                            iPeorP_CPU();
                        return;
                    }
                    if(leido==-1)
                        leido=initcpu;
                }
            }
            else if(individual) {
                if (response2.get() != null) {
                    long xpprpar = response2.get().getRawScore();
                    if (xpprpar < pprpar)
                        prpar = xpprpar;
                }
                if(leido==-1)
                    leido=initcpu;
            }

            // Submits the pending worst itself, then resets it to the sentinel and saves.
            if (pprpar!=defrecp && (leido!=-1 || prpar == pprpar) && isSignedIn()) {
                Games.getLeaderboardsClient(this , GoogleSignIn.getLastSignedInAccount(this)).submitScore(getString(R.string.leaderboard_peor_puntuacion), pprpar);
                pprpar=defrecp;
                guardrecords(false);
            }

            // Incrementing to numrec ends the chain; actualizacpu then restarts, uploads or
            // reloads depending on leido. No further read is started here.
            initcpu++;
            actualizacpu();

            if(list)
                response.get().release();

        }
        catch(SecurityException ex){
            desconectabotones();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // signInOptions must be set before Connected, which reads its scopes.
        signInOptions =GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN ;
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());

        // An already signed-in account connects immediately; otherwise connection waits for
        // onResume.
        if(isSignedIn())
            Connected();
    }

    /**
     * A silent sign-in is tried only when the last account is missing or lacks the games scopes;
     * on success, Connected runs unless already connected.
     */
    protected void signInSilently(){

        GoogleSignInOptions signInOptions=GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN ;
        GoogleSignInAccount account=GoogleSignIn.getLastSignedInAccount(this);
        if (!GoogleSignIn.hasPermissions(account,signInOptions.getScopeArray())) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this,signInOptions);
            signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // The signed in account is stored in the task's result.
                        GoogleSignInAccount signedInAccount = task.getResult();
                        if (isSignedIn() && !conectado) Connected();
                    }
                }
            });
        }
    }

    /**
     * Connects when signed in and not yet connected. When signed out after the chain had started,
     * it tries a silent sign-in instead.
     */
    public void onResume() {
        super.onResume();
        if (isSignedIn()) {
            if(!conectado) {
                Connected();
            }
        }
        else if(initcpu>0)
            signInSilently();
    }


    public void onPause(){
        super.onPause();

        // The retry timer is stopped while paused, the records are saved locally, and clearing
        // conectado lets the next onResume reconnect.
        if(timer2!=null) {
            timer2.cancel();
            timer2=null;
        }

        guardrecords(false);
        conectado=false;
    }

    /**
     * Unprefixed records load only before the chain starts, so later onStart calls keep the merged
     * counters.
     */
    public void onStart() {
        super.onStart();
        SharedPreferences DB2 = getSharedPreferences("Pocha", MODE_PRIVATE);
        if(initcpu==0)
            cargarecords(DB2,"",true);
        Depuracion2("onS",false);
        }



    protected void Depuracion2(String s,boolean t){
    }


    /**
     * Static, so one retry timer is shared by all instances; null means none is scheduled.
     */
    static Timer timer2;
    MyTimerTask2 myTimerTask2;


    /**
     * Schedules the current step's single-score read ten seconds later; calls while a timer exists
     * are ignored. The task cancels the timer after its first run, so the ten-second period never
     * repeats.
     */
    private void tim(){
        if (timer2 == null) {
            Depuracion2("itim:"+initcpu,true);
            timer2 = new Timer();
            myTimerTask2 = new MyTimerTask2();
            timer2.schedule(myTimerTask2, 10000, 10000);// reintenta la lectura a los 10 segundos
        }
    }

    /**
     * Runs on the timer's thread: it resets retries, reissues the current step's single-score read
     * and clears the timer so tim can schedule again.
     */
    class MyTimerTask2 extends TimerTask {
        public void run() {
            // Does nothing once onPause has cancelled and cleared the timer.
            if(timer2!=null) {
                reintentos=0;
                recact();

                timer2.cancel();
                timer2=null;
            }
        }
    }

    /**
     * Reissues the single-score read for the current step; nothing happens when signed out or once
     * initcpu has reached numrec.
     */
    private void recact() {
        if (isSignedIn()) {
            if (initcpu == 0)
                iPJ_CPU();
            else if (initcpu == 1)
                iPG_CPU();
            else if (initcpu == 2)
                iPP_CPU();
            else if(initcpu == 3)
                iPV_CPU();
            else if(initcpu == 4)
                iPochasJ_CPU();
            else if(initcpu == 5)
                iPochasO_CPU();
            else if(initcpu == 6)
                iMejP_CPU();
            else if(initcpu == 7)
                iPeorP_CPU();
        }
    }

    /**
     * Same dispatch as recact but with the list reads; Connected uses it to resume the chain.
     */
    private void recactl() {
        if (isSignedIn()) {
            if (initcpu == 0)
                lPJ_CPU();
            else if (initcpu == 1)
                lPG_CPU();
            else if (initcpu == 2)
                lPP_CPU();
            else if(initcpu == 3)
                lPV_CPU();
            else if(initcpu == 4)
                lPochasJ_CPU();
            else if(initcpu == 5)
                lPochasO_CPU();
            else if(initcpu == 6)
                lMejP_CPU();
            else if(initcpu == 7)
                lPeorP_CPU();
        }
    }


    /**
     * Sends the current totals to the server's update endpoint and, on an answer of 1, clears the
     * sp group.
     */
    class actSQL extends AsyncTask<String, Void, String>{

        public actSQL(){

        }

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                String cplayer=arg0[0];

                // Without a player id nothing is sent, and the returned text is not 1, so nothing
                // is cleared.
                if(cplayer.equals("")){
                    Depuracion2("Error_cplayer_upd",false);
                    return "Error_cplayer_upd";
                }

                // Form-encoded body: username plus the eight totals, with weighted wins as a float
                // string such as 13.0.
                String data = URLEncoder.encode("username", "UTF-8") + "=" +
                        URLEncoder.encode(cplayer, "UTF-8");

                data += "&" + URLEncoder.encode("PJ", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(part), "UTF-8");
                data += "&" + URLEncoder.encode("PG", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(gan), "UTF-8");
                data += "&" + URLEncoder.encode("PP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(perd), "UTF-8");
                data += "&" + URLEncoder.encode("PV", "UTF-8") + "=" +
                        URLEncoder.encode(Float.toString(pond), "UTF-8");
                data += "&" + URLEncoder.encode("PochasJ", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(pjug), "UTF-8");
                data += "&" + URLEncoder.encode("PochasO", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(pord), "UTF-8");
                data += "&" + URLEncoder.encode("MejP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(mjpar), "UTF-8");
                data += "&" + URLEncoder.encode("PeorP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(prpar), "UTF-8");
                Depuracion2("PG_sql_act1:"+data,false);
                URL url = new URL("https://records.example/PC_UPD.php");
                conn = (HttpURLConnection) url.openConnection();
                // setDoOutput makes HttpURLConnection send the body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                // flush pushes the body out before the reply is read.
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Read Server Response
                String line;
                StringBuilder sb2=new StringBuilder();
                // Only the first line of the reply is kept; success is signalled by exactly 1.
                if((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb2.append(line);
                }

                return sb2.toString();
            }
            catch(Exception e){

                // Errors become a text result, so onPostExecute still runs on the main thread and
                // just clears nothing.
                return "Exception2: " + e.getMessage();
            }finally {
                if (conn != null)
                    conn.disconnect();
            }

        }

        @Override
        protected void onPostExecute(String result){
            Depuracion2("PG_sql_act:"+result,false);
            // Success clears the sp group to its defaults, submits pending leaderboard values when
            // the chain is finished, and saves locally.
            if (result.equals("1")){
                Depuracion2("PG_sql_act_ok:"+result,false);
                sppart = defrec;
                spgan = defrec;
                spperd = defrec;
                sppond = defrec;
                sppjug = defrec;
                sppord = defrec;
                spmjpar = defrecn;
                spprpar = defrecp;
                if (initcpu == numrec) {
                    actpend();
                }
                guardrecords(false);
            }
        }
    }

    /**
     * Same request as actSQL against the insert endpoint, used while sqldat is false. Its pocha
     * fields are named PochaJ and PochaO, unlike PochasJ and PochasO in actSQL and getSQL.
     */
    class guardSQL extends AsyncTask<String, Void, String>{

        public guardSQL(){

        }

        @Override
        protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                String cplayer=arg0[0];

                if(cplayer.equals("")){
                    Depuracion2("Error_cplayer",false);
                    return "Error_cplayer";
                }


                String data = URLEncoder.encode("username", "UTF-8") + "=" +
                        URLEncoder.encode(cplayer, "UTF-8");

                data += "&" + URLEncoder.encode("PJ", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(part), "UTF-8");
                data += "&" + URLEncoder.encode("PG", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(gan), "UTF-8");
                data += "&" + URLEncoder.encode("PP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(perd), "UTF-8");
                data += "&" + URLEncoder.encode("PV", "UTF-8") + "=" +
                        URLEncoder.encode(Float.toString(pond), "UTF-8");
                data += "&" + URLEncoder.encode("PochaJ", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(pjug), "UTF-8");
                data += "&" + URLEncoder.encode("PochaO", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(pord), "UTF-8");
                data += "&" + URLEncoder.encode("MejP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(mjpar), "UTF-8");
                data += "&" + URLEncoder.encode("PeorP", "UTF-8") + "=" +
                        URLEncoder.encode(Long.toString(prpar), "UTF-8");
                Depuracion2("PG_sql_g1:"+data,false);

                URL url = new URL("https://records.example/PC_INS.php");
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Read Server Response
                String line;
                StringBuilder sb2=new StringBuilder();
                if((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb2.append(line);
                }

                return sb2.toString();
            }
            catch(Exception e){
                // Errors become a text result that onPostExecute ignores.
                return "Exception2: " + e.getMessage();
            }finally {
                if (conn != null)
                    conn.disconnect();

            }

        }

        @Override
        protected void onPostExecute(String result){
            Depuracion2("PG_sql_g2:"+result,false);
            // An answer of 1 clears the sp group and saves locally, but unlike actSQL it does not
            // submit pending leaderboard values.
            if (result.equals("1")){
                Depuracion2("PG_sql_g_ok:"+result,false);
                sppart = defrec;
                spgan = defrec;
                spperd = defrec;
                sppond = defrec;
                sppjug = defrec;
                sppord = defrec;
                spmjpar = defrecn;
                spprpar = defrecp;
                guardrecords(false);
            }
        }
    }

    /**
     * Fetches this player's server row; the Context is used for the achievement clients.
     */
    class getSQL extends AsyncTask<String, Void, String>{

        private Context context;
        public getSQL(Context context){
            this.context = context;
        }

        @Override protected void onPreExecute(){
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpURLConnection conn = null;
            try {
                // Only the player id is passed in; the totals it fills are the shared static
                // fields.
                String jug = arg0[0];

                String data = URLEncoder.encode("username", "UTF-8") + "=" +
                        URLEncoder.encode(jug, "UTF-8");
                Depuracion2("PG_sql_get_1:" + data, false);

                URL url = new URL("https://records.example/PC_GET.php");
                conn = (HttpURLConnection) url.openConnection();

                //send data
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                //Get the server response
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb2 = new StringBuilder();
                String line = null;

                // Read Server Response
                Depuracion2("PG_sql_w", false);
                boolean head = false;
                // Only the first reply line is read; it must be one JSON object holding the eight
                // totals.
                if ((line = reader.readLine()) != null) {
                    Depuracion2("PG_sql_line:" + line, false);
                    sb2.append(line);
                    head = true;
                }
                // A row is applied once per connection, since Connected clears sqldat. It replaces
                // all eight totals, marks the chain finished by setting initcpu to numrec, and
                // adds the sp group through actpendSQL.
                if (head && !sqldat) {
                    Depuracion2("PG_sql_get_dat:" + initcpu + "/ " + sppart + " " + spgan + " " + spperd + " " + ppart + " " + pgan + " " + pperd + " " + cplayer, false);
                    // getLong and getDouble throw on a missing key or a non-JSON reply, sending
                    // control to the catch below, which leaves sqldat false.
                    JSONObject jsonObject = new JSONObject(sb2.toString());
                    part = jsonObject.getLong("PJ");
                    gan = jsonObject.getLong("PG");
                    perd = jsonObject.getLong("PP");
                    pond = (float) jsonObject.getDouble("PV");
                    pjug = jsonObject.getLong("PochasJ");
                    pord = jsonObject.getLong("PochasO");
                    mjpar = jsonObject.getLong("MejP");
                    prpar = jsonObject.getLong("PeorP");
                    sqldat = true;
                    initcpu = numrec;
                    actpendSQL();

                    // Achievements are unlocked from the server totals with the same thresholds
                    // the leaderboard steps use.
                    if (isSignedIn()) {
                        if (part >= 100 && pond > part / 2)
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).unlockImmediate(getString(R.string.achievement_ganar_en_partidas));
                        if (pjug > 0)
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).unlockImmediate(getString(R.string.achievement_hacer_pocha));
                        if (mjpar >= 100)
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).unlockImmediate(getString(R.string.achievement_hacer_100_puntos_o_ms));
                        if (mjpar >= 250)
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).unlockImmediate(getString(R.string.achievement_hacer_250_puntos_o_ms));
                        if (mjpar >= 500)
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).unlockImmediate(getString(R.string.achievement_hacer_500_puntos_o_ms));
                        if(pond>0 && isSignedIn() && leido!=-1) {
                            Games.getAchievementsClient(context , GoogleSignIn.getLastSignedInAccount(context)).setStepsImmediate(getString(R.string.achievement_conseguir_100_victorias_ponderadas), (int) (pond * 10));
                        }
                    }
                    // actualizacpu runs on the main thread; with sqldat true and initcpu at
                    // numrec, it only resets the retry counter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            actualizacpu();
                        }
                    });
                }
                else
                    return null;

                return sb2.toString();
            }
            catch(Exception e){
                // Any failure leaves sqldat false, so onPostExecute can fall back to the
                // leaderboard chain.
                sqldat=false;
                return "Exception2: " + e.getMessage();
            }finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result){
            Depuracion2("PG_sql_get2:"+result+" "+sqldat,false);
            // If no row was applied and the chain has not started, the chain starts at step 0 with
            // the games-played list read; a SecurityException signs the user out.
            if(!sqldat && initcpu==0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    try {
                        lPJ_CPU();
                    }
                    catch (SecurityException ex) {
                        desconectabotones();
                    }
                    }
                });
            }
        }
    }

}
