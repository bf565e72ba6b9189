/*
 * Response holding a list of picture URL items on top of CommonResVo.
 */
package com.obvelix.ppg.entity;

import java.io.Serializable;
import java.util.List;

public class PicUrlVo extends CommonResVo implements Serializable {

	private static final long serialVersionUID = 1888814663953786594L;
	private List<PicUrlItemVo> fileList;

	public PicUrlVo() {
		super();
	}

	/**
	 * Passes a response code and message list straight to CommonResVo and leaves fileList null, so
	 * an instance built this way has no file list.
	 */
	public PicUrlVo(Integer responseCode, List<String> responseMsgList) {
		super(responseCode, responseMsgList);
	}

	public PicUrlVo(List<PicUrlItemVo> fileList) {
		super();
		this.fileList = fileList;
	}

	public List<PicUrlItemVo> getFileList() {
		return fileList;
	}

	public void setFileList(List<PicUrlItemVo> fileList) {
		this.fileList = fileList;
	}

	@Override
	public String toString() {
		return "PicUrlVo [fileList=" + fileList + "]";
	}

}
