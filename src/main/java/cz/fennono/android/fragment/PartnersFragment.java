/*
 * Shows a static partners screen whose logo views act as links. initPartnerLinks runs right after
 * inflation, so each lookup in link finds its view under mViewRoot. For each view, link sets a
 * click listener that opens the address with an ACTION_VIEW intent. It also sets a touch listener
 * that dims the view while pressed.
 */
package cz.fennono.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cz.fennono.android.R;

public class PartnersFragment extends BaseFragment {

	private View mViewRoot;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.menu_partners);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mViewRoot must be set before initPartnerLinks, which searches only this tree.
		mViewRoot = inflater.inflate(R.layout.fragment_partners, null, false);
		initPartnerLinks();

		return mViewRoot;
	}

	private void initPartnerLinks() {
		link(R.id.partner_fortuna, "https://ifortuna.cz");
		link(R.id.partner_aaa, "https://aaaauto.cz");
		link(R.id.partner_alexandria, "https://alexandria.cz");
		link(R.id.partner_datart, "https://datart.cz");
		link(R.id.partner_dnes, "https://mfdnes.cz");
		link(R.id.partner_impuls, "https://impuls.cz");
		link(R.id.partner_idnes, "https://idnes.cz");
		link(R.id.partner_sport, "https://isport.cz");
		link(R.id.partner_isport, "https://isport.cz");
		link(R.id.partner_o2, "https://o2sport.cz");
		link(R.id.partner_o2tv, "https://www.o2.cz/osobni/televize");
		link(R.id.partner_final, "https://mall.cz");
	}

	/**
	 * View.findViewById also matches the view itself, so both calls below get the same view found
	 * on the first line.
	 */
	void link(final int id, final String link) {
		final View view = mViewRoot.findViewById(id);
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
		view.findViewById(id).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View view, MotionEvent motionEvent) {
				// Every branch returns false, so the touch is not consumed and the click listener
				// still fires. Down fades to 25% opacity over 150 ms, while up and cancel fade
				// back.
				switch (motionEvent.getActionMasked()) {
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						view.animate().alpha(1f).setDuration(150);
						return false;
					case MotionEvent.ACTION_DOWN:
						view.animate().alpha(0.25f).setDuration(150);
						return false;
					case MotionEvent.ACTION_MOVE:
						// restore full opacity once the view stops being clickable
						if (!view.isClickable()) {
							view.animate().alpha(1f).setDuration(150);
						}
						break;
					default:
						return false;
				}
				return false;
			}

		});
	}

}
