/*
 * Holds an ID card number with front and back picture data as boxed byte arrays. The arrays are
 * stored and returned by reference, so changes made by the caller show through.
 */
package com.obvelix.ppg.entity;

public class IDCardVo {

	private String no;
	/**
	 * Byte[] rather than byte[], so each element is an object and can be null.
	 */
	private Byte[] frontPic;
	private Byte[] backPic;
	
	public IDCardVo(){
		
	}

	public IDCardVo(String no, Byte[] frontPic, Byte[] backPic) {
		super();
		this.no = no;
		this.frontPic = frontPic;
		this.backPic = backPic;
	}
	
	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public Byte[] getFrontPic() {
		return frontPic;
	}

	public void setFrontPic(Byte[] frontPic) {
		this.frontPic = frontPic;
	}

	public Byte[] getBackPic() {
		return backPic;
	}

	public void setBackPic(Byte[] backPic) {
		this.backPic = backPic;
	}
	
	
}
