/*
 * Plain holder for a room's id, seat capacity and penalty; toString gives the one-line form R=2
 * CAP=4 PEN=2 that the problem details print.
 */
package model;

public class Room {

	private int id;
	private int capacity;
	private int penalty;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getPenalty() {
		return penalty;
	}

	public void setPenalty(int penalty) {
		this.penalty = penalty;
	}

	@Override
	public String toString() {
		return String.format("R=%d CAP=%d PEN=%d", getId(), getCapacity(), getPenalty());
	}

}
