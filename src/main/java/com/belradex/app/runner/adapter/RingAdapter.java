/*
 * Lists ringtones, each with a play button, and drives one shared MyPlayer from taps. A tap goes
 * to playRing, which either toggles the current ring (pause, resume, cancel or reload) or makes
 * the tapped ring current and starts a MusicPlayerExeccutor thread to load and play its URL. The
 * player's musicID marks which ring a load belongs to; replacing or clearing it keeps an older
 * load from starting. After each load starts, PlayerMusic.monitorPlayer watches the player on its
 * own thread and updates the ring's status, which getView turns into each row's icon and progress
 * bar.
 */
package com.belradex.app.runner.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.activity.RingtoneActivity;
import com.belradex.app.runner.bean.MyPlayer;
import com.belradex.app.runner.bean.PlayerMusic;

import java.util.List;

public class RingAdapter extends BaseAdapter {

	private Context context;
	private MyPlayer mediaPlayer;
	private List<PlayerMusic> all;
	
	/**
	 * The ring last made current by a tap; null until the first tap.
	 */
	PlayerMusic currentMusic = null;
	
	public RingAdapter(RingtoneActivity c, List<PlayerMusic> list) {
		this.context = c;
		this.all = list;
		// One player serves every ring in the list, so starting one ring replaces whatever the
		// player held.
		mediaPlayer = new MyPlayer();
	}

	public PlayerMusic getCurrentMusic() {
		return currentMusic;
	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	/**
	 * Any exception from stop, such as one thrown when the player is in a state where stop is not
	 * allowed, is printed and dropped.
	 */
	public void destory() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addData(List<PlayerMusic> ms) {
		// A null or empty list is ignored.
		if (ms != null && ms.size() > 0) {
			all.addAll(ms);
			notifyDataSetChanged();
		}
	}
	public void setData(List<PlayerMusic> ms) {
		// Replaces the list reference itself; a null or empty list keeps the old list.
		if (ms != null && ms.size() > 0) {
			all = ms;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@Override
	public Object getItem(int position) {
		return all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		public ImageView play;
		public TextView name;
		public TextView singer;
		public ProgressBar progressBar;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final PlayerMusic pm;
		View rowView = convertView;
		// Builds the row and its holder only when there is no recycled view; otherwise the holder
		// comes back from the tag.
		if (null == convertView) {
			vh = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(R.layout.ring_item,
					null);
			vh.play = (ImageView) rowView.findViewById(R.id.ringplay);
			vh.name = (TextView) rowView.findViewById(R.id.ringname);
			vh.singer = (TextView) rowView.findViewById(R.id.ringsinger);
			vh.progressBar = (ProgressBar) rowView.findViewById(R.id.pb);
			rowView.setTag(vh);
		} else {
			vh = (ViewHolder) rowView.getTag();
		}
		PlayerMusic ring=null;
		if(all != null && all.size()>0){
			ring = all.get(position);
			if(ring!= null){
				vh.name.setText(ring.getMusic().getName());
				vh.singer.setText(ring.getMusic().getSinger());
			}
		}
		pm = ring;
		// Only PLAYING shows the stop icon, and only PREPARING shows the progress bar; every other
		// status shows the play icon.
		switch (ring.getStatus()) {
		case PlayerMusic.STATUS_STOP:
			vh.play.setImageResource(R.drawable.ring_img_play);
			vh.progressBar.setVisibility(View.INVISIBLE);
			break;
		case PlayerMusic.STATUS_PLAYING:
			vh.play.setImageResource(R.drawable.ring_img_stop);
			vh.progressBar.setVisibility(View.INVISIBLE);
			break;
		case PlayerMusic.STATUS_PAUSE:
			vh.play.setImageResource(R.drawable.ring_img_play);
			vh.progressBar.setVisibility(View.INVISIBLE);
			break;
		case PlayerMusic.STATUS_PREPARING:
			vh.play.setImageResource(R.drawable.ring_img_play);
			vh.progressBar.setVisibility(View.VISIBLE);
			break;

		default:
			vh.play.setImageResource(R.drawable.ring_img_play);
			vh.progressBar.setVisibility(View.INVISIBLE);
			break;
		}
		// The button and the whole row both call playRing with this row's ring, captured through
		// the final pm.
		vh.play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playRing(pm);
			}
		});

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playRing(pm);
			}
		});

		return rowView;
	}

	/**
	 * The constructor tags the player with musicID before starting the thread. A later tap that
	 * retags or clears the id is therefore seen by run.
	 */
	class MusicPlayerExeccutor implements Runnable {
		private String musicURL;
		private String musicID;

		public MusicPlayerExeccutor(String musicURL, String musicID) {
			this.musicURL = musicURL;
			this.musicID = musicID;
			mediaPlayer.musicID = musicID;
			Thread thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			// One load at a time. A load whose ring was replaced or stopped by a later tap goes no
			// further, and starts nothing.
			synchronized (RingAdapter.this) {
				try {
					if (!musicID.equals(mediaPlayer.musicID))
						return;
					// reset returns the player to idle, so a new data source can be set whatever
					// state the last ring left it in.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(musicURL);
					mediaPlayer.setPreparing(true);
					// prepare blocks this background thread, not the UI, until the source is
					// ready.
					mediaPlayer.prepare();
					// Holding the player's lock makes the id check and start atomic with
					// playRing's clear-and-stop block, so a ring cancelled during prepare is not
					// started.
					synchronized (mediaPlayer) {
						if (musicID.equals(mediaPlayer.musicID))
							mediaPlayer.start();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tapping the current ring toggles it: PAUSE resumes, PLAYING pauses, STOP reloads after a
	 * cancelled load or else restarts, and PREPARING cancels. Tapping another ring stops the old
	 * one's status and loads the new one.
	 */
	private void playRing(final PlayerMusic pm) {
		if (currentMusic == pm) {
			if (pm.getStatus() == PlayerMusic.STATUS_PAUSE) {
				mediaPlayer.start();
				pm.setStatus(PlayerMusic.STATUS_PLAYING);
			} else if (pm.getStatus() == PlayerMusic.STATUS_PLAYING) {
				mediaPlayer.pause();
				pm.setStatus(PlayerMusic.STATUS_PAUSE);
			} else if (pm.getStatus() == PlayerMusic.STATUS_STOP) {
				// A load cancelled while preparing left nothing playable, so the ring is loaded
				// again and watched by a new monitor thread.
				if (pm.isInterruptedWhenPreparing) {
					new MusicPlayerExeccutor(
							currentMusic.getMusic().getUrl(), currentMusic
									.getMusic().getRingId());
					currentMusic.setStatus(PlayerMusic.STATUS_PREPARING);
					currentMusic.monitorPlayer(this, mediaPlayer);
					pm.isInterruptedWhenPreparing = false;
				} else {
					// Otherwise the player is started on the data it already holds.
					mediaPlayer.start();
					pm.setStatus(PlayerMusic.STATUS_PLAYING);
				}
			}else if (pm.getStatus() == PlayerMusic.STATUS_PREPARING) {
				// The flag makes the next tap reload instead of resuming. Clearing the id keeps the
				// loading thread from starting the ring, and the player is stopped only if it has.
				synchronized (mediaPlayer) {
					mediaPlayer.musicID = null;
					if (mediaPlayer.isPlaying())
						mediaPlayer.stop();
				}
				// The flag makes the next tap reload instead of resuming. The id was cleared
				// above, so the loading thread will not start the ring.
				pm.isInterruptedWhenPreparing = true;
				pm.setStatus(PlayerMusic.STATUS_STOP);
			}
		} else {
			if (currentMusic != null) {
				// Only the old ring's status changes here; the player is switched by the new
				// loading thread's reset.
				currentMusic.setStatus(PlayerMusic.STATUS_STOP);
			}
			currentMusic = pm;
			// The new executor retags musicID with this ring's id, so any older load fails its id
			// check.
			new MusicPlayerExeccutor(
					currentMusic.getMusic().getUrl(), currentMusic.getMusic()
							.getRingId());
			currentMusic.setStatus(PlayerMusic.STATUS_PREPARING);
			currentMusic.monitorPlayer(this, mediaPlayer);
		}
		// Redraws every row so icons and progress bars match the new statuses.
		notifyDataSetChanged();
	}

	public RingtoneActivity getRingAcitivity() {
		// The cast holds because the constructor only accepts a RingtoneActivity as context.
		return (RingtoneActivity) context;
	}
}
