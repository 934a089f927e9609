/*
 * Mutable holder for one exam period (id, Calendar start, duration and penalty) with a one-line
 * text form.
 */
package model;

import java.util.Calendar;

public class Period {

	private int id;
	private Calendar timestamp;
	private int duration;
	private int penalty;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Calendar getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getPenalty() {
		return penalty;
	}

	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}

	/**
	 * Needs the timestamp set first, or it throws NullPointerException; Calendar numbers days from
	 * 1 and restarts each year.
	 */
	public int getDayOfTheYear() {
		return timestamp.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public String toString() {
		// %tF prints the date and %<tT reuses the same timestamp for the time.
		return String.format("P=%d %tF %<tT DUR=%d PEN=%d", getId(), getTimestamp(), getDuration(), getPenalty());
	}

}
