package info.androidx.lady2calendf;

public class TagBean {

	public TagBean() {

		ini() ;

	}
	
	/**
	 * Also callable after construction to clear both flags back to false.
	 */
	public void ini() {

		calen = false ;
		todocalen = false ;

	}
	
	public boolean isCalen() {
		return calen;
	}

	public void setCalen(boolean calen) {
		this.calen = calen ;
	}

	public boolean isTodocalen() {
		return todocalen ;
	}

	public void setTodocalen(boolean todocalen) {
		this.todocalen = todocalen ;
	}


	private boolean calen ;
	private boolean todocalen ;

	
}
