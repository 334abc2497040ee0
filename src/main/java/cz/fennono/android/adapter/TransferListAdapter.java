/*
 * Binds Transfer entities to list rows. getView inflates the item_transfer2 row once, caches its
 * child views in a ViewHolder stored as the row's tag, and then, for new and recycled rows alike,
 * fills in the player name and date. It also shows or hides the source-club block, the target-club
 * block, their separator and the note. Because rows are reused, each optional view gets its
 * visibility set in both branches.
 */
package cz.fennono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.fennono.android.R;
import cz.fennono.android.entity.Transfer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TransferListAdapter extends ArrayAdapter<Transfer> {

    /**
     * Day and month only, each without padding, so 5 March formats as "5. 3.".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("d. M.");

    /**
     * Taken from the context's system service once in the constructor and reused for each new row.
     */
    LayoutInflater inflater;

    public TransferListAdapter(Context context, ArrayList<Transfer> data) {
        // The same layout id is handed to ArrayAdapter, but getView inflates its own rows, so it
        // matters only to code that falls back on the superclass view.
        super(context, R.layout.item_transfer2 , data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a fresh row is inflated and has its child views looked up; recycled rows skip
            // these findViewById calls.
            convertView = inflater.inflate(R.layout.item_transfer2, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvTeamFromName = (TextView) convertView.findViewById(R.id.tvTeamFromName);
            holder.tvTeamFromLeague = (TextView) convertView.findViewById(R.id.tvTeamFromLeague);
            holder.tvTeamToName = (TextView) convertView.findViewById(R.id.tvTeamToName);
            holder.tvTeamToLeague = (TextView) convertView.findViewById(R.id.tvTeamToLeague);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
            holder.lineInfo = convertView.findViewById(R.id.lineInfo);
            holder.lineTeam = convertView.findViewById(R.id.lineTeam);
            holder.layTeamTo = (LinearLayout) convertView.findViewById(R.id.layTeamTo);
            holder.layTeamFrom = (LinearLayout) convertView.findViewById(R.id.layTeamFrom);
            holder.imgTransfer = convertView.findViewById(R.id.imgTransfer);
            // The else branch relies on this tag, so any convertView passed back must have come
            // from this method.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        Transfer item = getItem(position);

        holder.tvName.setText(item.player.name + " " + item.player.surname);
        holder.tvDate.setText(dateFormat.format(item.date));
        // Visibility is set in both branches because a recycled row may still be GONE or VISIBLE
        // from an earlier transfer.
        if ("".equals(item.clubFrom.name)) {
            holder.layTeamFrom.setVisibility(View.GONE);
        }
        else {
            // The trailing ", " makes name and league read as one phrase, so club "A" in league
            // "B" shows "A, B".
            holder.tvTeamFromName.setText(item.clubFrom.name + ", ");
            holder.tvTeamFromLeague.setText(item.clubFrom.league);
            holder.layTeamFrom.setVisibility(View.VISIBLE);
        }
        if (item.clubTo.name.equals("")) {
            holder.layTeamTo.setVisibility(View.GONE);
        }
        else {
            holder.tvTeamToName.setText(item.clubTo.name + ", ");
            holder.tvTeamToLeague.setText(item.clubTo.league);
            holder.layTeamTo.setVisibility(View.VISIBLE);
        }

        // The separator and transfer image show only when both clubs are named. With clubFrom ""
        // and clubTo "X", the from block, separator and image are hidden and only the to block
        // shows.
        if ("".equals(item.clubFrom.name) || "".equals(item.clubTo.name)) {
            holder.lineTeam.setVisibility(View.GONE);
            holder.imgTransfer.setVisibility(View.GONE);
        }
        else {
            holder.lineTeam.setVisibility(View.VISIBLE);
            holder.imgTransfer.setVisibility(View.VISIBLE);
        }

        // An empty note hides the info text together with its divider line.
        if (item.note.equals("")) {
            holder.tvInfo.setVisibility(View.GONE);
            holder.lineInfo.setVisibility(View.GONE);
        }
        else {
            holder.tvInfo.setText(item.note);
            holder.tvInfo.setVisibility(View.VISIBLE);
            holder.lineInfo.setVisibility(View.VISIBLE);
        }

        return convertView;
    }



    /**
     * Holds one row's child views so that binding needs no repeated lookups.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvTeamFromName;
        TextView tvTeamFromLeague;
        TextView tvTeamToName;
        TextView tvTeamToLeague;
        TextView tvInfo;

        View lineInfo;
        View lineTeam;

        LinearLayout layTeamTo;
        LinearLayout layTeamFrom;

        View imgTransfer;

    }

}
