/*
 * Shows the pre-match tab for one match: team abbreviations and logos, the kick-off date and time,
 * a days/hours/minutes countdown, and, when the match carries tip data, each outcome's share as a
 * percentage and a bar, plus a button that opens a web page. The match arrives as a parcelable
 * argument and is read in onCreate. onCreateView binds the views, calls refreshGUI and starts a
 * Timer that posts updateCountDown through the Handler once a minute. onDestroyView cancels that
 * Timer, and onActivityCreated calls refreshGUI again.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.MatchDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MatchDetailTabPreMatch extends Fragment {
    /**
     * Bundle key under which newInstance stores the match and onCreate reads it back.
     */
    protected static final String ARG_MATCH_DETAIL = "detail";
    protected MatchDetail mMatch;
    /**
     * Created anew in each onCreateView and cancelled in onDestroyView, so one Timer exists per
     * inflated view.
     */
    protected Timer mTimer;

    protected TextView tvTeamHome;
    protected TextView tvTeamAway;
    protected ImageView imgTeamHome;
    protected ImageView imgTeamAway;
    protected TextView tvDate;
    protected TextView tvTime;

    protected TextView tvCdDays;
    protected TextView tvCdHours;
    protected TextView tvCdMinutes;

    protected View layTips;
    protected TextView tvTipTeamHome;
    protected TextView tvTipTeamHomeValue;
    protected TextView tvTipTeamAway;
    protected TextView tvTipTeamAwayValue;
    protected TextView tvTipDrawValue;
    protected View tvTipTeamHomeGraph;
    protected View tvTipDrawGraph;
    protected View tvTipTeamAwayGraph;
    protected Button btnTip;

    protected View tvTipInfo;

    /**
     * Bound to the looper of the thread that constructs the fragment; the Timer fires on its own
     * thread, so the countdown's view updates are posted through this handler.
     */
    Handler handler = new Handler();

    /**
     * Passing the match through Fragment arguments rather than a field means the framework
     * restores it when it recreates the fragment.
     */
    public static MatchDetailTabPreMatch newInstance(MatchDetail mMatch) {
        MatchDetailTabPreMatch f = new MatchDetailTabPreMatch();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MATCH_DETAIL, mMatch);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mMatch stays null if the argument holds no match; refreshGUI and updateCountDown then do
        // nothing.
        mMatch = getArguments().getParcelable(ARG_MATCH_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View r = inflater.inflate(R.layout.fragment_match_detail_prematch, container, false);
        tvTeamHome = (TextView) r.findViewById(R.id.tvTeamHome);
        imgTeamHome = (ImageView) r.findViewById(R.id.imgTeamHome);
        tvTeamAway = (TextView) r.findViewById(R.id.tvTeamAway);
        imgTeamAway = (ImageView) r.findViewById(R.id.imgTeamAway);

        tvDate = (TextView) r.findViewById(R.id.tvDate);
        tvTime = (TextView) r.findViewById(R.id.tvTime);

        tvCdDays = (TextView) r.findViewById(R.id.tvCdDays);
        tvCdHours = (TextView) r.findViewById(R.id.tvCdHours);
        tvCdMinutes = (TextView) r.findViewById(R.id.tvCdMinutes);

        layTips = r.findViewById(R.id.layTips);
        tvTipInfo = r.findViewById(R.id.tvTipInfo);
        tvTipTeamHome = (TextView) r.findViewById(R.id.tvTipTeamHome);
        tvTipTeamHomeValue = (TextView) r.findViewById(R.id.tvTipTeamHomeValue);
        tvTipTeamAway = (TextView) r.findViewById(R.id.tvTipTeamAway);
        tvTipTeamAwayValue = (TextView) r.findViewById(R.id.tvTipTeamAwayValue);
        tvTipDrawValue = (TextView) r.findViewById(R.id.tvTipDrawValue);
        tvTipTeamHomeGraph = r.findViewById(R.id.tvTipTeamHomeGraph);
        tvTipDrawGraph = r.findViewById(R.id.tvTipDrawGraph);
        tvTipTeamAwayGraph = r.findViewById(R.id.tvTipTeamAwayGraph);
        btnTip = (Button) r.findViewById(R.id.btnTip);

        // Must follow every findViewById above, because refreshGUI writes to all these fields.
        refreshGUI();

        mTimer = new Timer();
        // Initial delay 0 and a period of 60000 ms: the first tick posts at once, and later ones
        // match the minute resolution of the countdown.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public synchronized void run() {
                handler.post(new Runnable() {
                    public void run() {
                        updateCountDown();
                    }
                });
            }
        }, 0, 1000 * 60);

        return r;
    }

    /**
     * Does nothing without a match; a missing team leaves that side's name and logo as inflated.
     * The tip block is shown or hidden as a whole, depending on containsTip.
     */
    protected void refreshGUI() {
        if (mMatch != null) {
            if (mMatch.teamHome != null) {
                tvTeamHome.setText(mMatch.teamHome.abbr);
                imgTeamHome.setImageResource(mMatch.teamHome.bigLogoResourceId);
            }
            if (mMatch.teamAway != null) {
                tvTeamAway.setText(mMatch.teamAway.abbr);
                imgTeamAway.setImageResource(mMatch.teamAway.bigLogoResourceId);
            }

            // Uses the default locale; "EEEE d. M." gives the full weekday name, then day and
            // month numbers, and "H:mm" a 24-hour time such as 9:05. mMatch.date must be non-null
            // here.
            tvDate.setText(new SimpleDateFormat("EEEE d. M.").format(mMatch.date));
            tvTime.setText(new SimpleDateFormat("H:mm").format(mMatch.date));

            if (mMatch.containsTip()) {
                if (mMatch.teamHome != null) {
                    tvTipTeamHome.setText(mMatch.teamHome.abbr);
                }
                if (mMatch.teamAway != null) {
                    tvTipTeamAway.setText(mMatch.teamAway.abbr);
                }
                // Each tip count becomes a share of the three-way total; e.g. tip1 = 30, tip0 =
                // 10, tip2 = 60 gives 30%, 10%, 60%. The int casts truncate, so 1/1/1 shows 33%
                // three times.
                double total = mMatch.tip0 + mMatch.tip1 + mMatch.tip2;
                double t1 = mMatch.tip1 / total * 100.0;
                double t0 = mMatch.tip0 / total * 100.0;
                double t2 = mMatch.tip2 / total * 100.0;

                tvTipTeamHomeValue.setText((int) t1 + "%");
                tvTipDrawValue.setText((int) t0 + "%");
                tvTipTeamAwayValue.setText((int) t2 + "%");

                ViewGroup.LayoutParams l1 = tvTipTeamHomeGraph.getLayoutParams();
                // The cast binds before the multiply, so the truncated percentage is scaled by 5
                // pixels: 33.3% gives 33 * 5 = 165, and 100% gives 500.
                l1.height = (int) t1 * 5;
                tvTipTeamHomeGraph.setLayoutParams(l1);
                tvTipTeamHomeGraph.requestLayout();

                ViewGroup.LayoutParams l0 = tvTipDrawGraph.getLayoutParams();
                l0.height = (int) t0 * 5;
                tvTipDrawGraph.setLayoutParams(l0);
                tvTipDrawGraph.requestLayout();

                ViewGroup.LayoutParams l2 = tvTipTeamAwayGraph.getLayoutParams();
                l2.height = (int) t2 * 5;
                tvTipTeamAwayGraph.setLayoutParams(l2);
                tvTipTeamAwayGraph.requestLayout();

                // The click handler is set only when tips exist; without them the button sits
                // inside a hidden layout.
                btnTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goTip();
                    }
                });

                tvTipInfo.setVisibility(View.VISIBLE);
                layTips.setVisibility(View.VISIBLE);
            } else {
                tvTipInfo.setVisibility(View.GONE);
                layTips.setVisibility(View.GONE);
            }
            // Refreshes the countdown right away instead of waiting for the next Timer tick.
            updateCountDown();
        }
    }

    /**
     * Splits the milliseconds left until kick-off into whole days plus the remaining hours and
     * minutes; e.g. 90,061,000 ms gives 1 day, 1 hour, 1 minute. Once kick-off has passed the
     * difference is negative, and Java's division and remainder keep that sign, so the fields show
     * negative numbers.
     */
    protected void updateCountDown() {
        if (mMatch != null) {
            Date now = new Date();
            long diff = (mMatch.date.getTime() - now.getTime());

            long diffMinutes = (diff / (60 * 1000)) % 60;
            long diffHours = (diff / (60 * 60 * 1000)) % 24;
            long diffDays = (diff / (24 * 60 * 60 * 1000));

            this.tvCdDays.setText(String.valueOf(diffDays));
            this.tvCdHours.setText(String.valueOf(diffHours));
            this.tvCdMinutes.setText(String.valueOf(diffMinutes));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks after the views go away; the next onCreateView starts a fresh Timer.
        mTimer.cancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the GUI is filled a second time from the same mMatch.
        refreshGUI();
    }

    public void goTip() {
        // tipMatchId goes into the query string via %d, and the system opens the URI with whatever
        // activity handles ACTION_VIEW for it.
        String URL = String.format("https://extra.footballleague.example/user/home?matchID=%d", mMatch.tipMatchId);
        Intent intUrl = new Intent(Intent.ACTION_VIEW);
        intUrl.setData(Uri.parse(URL));
        startActivity(intUrl);
    }
}
