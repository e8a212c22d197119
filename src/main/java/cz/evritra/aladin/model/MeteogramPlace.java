package cz.evritra.aladin.model;

/**
 * Holds one meteogram location; only the enabled flag can change after construction. toString
 * returns the name, so a list adapter shows it.
 */
public class MeteogramPlace {

	private int index;
	private String code;
	private String name;
	private boolean enabled;
	
	public MeteogramPlace(int index, String code, String name, boolean enabled) {
		this.index = index;
		this.code = code;
		this.name = name;
		this.enabled = enabled;

	}
	
	public String getName() {
		return name;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getCode() {
		return code;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String toString() {
		return name;
	}
	
}
