/*
 * Holds one ad entry, parsed from the feed or restored from JSON, together with its local download
 * state. Setting the url also derives fileName from the URL's last path segment, and equality
 * depends only on screensId, which is how the DataUtils list helpers find and replace entries.
 */
package com.dratatix.screenSaver;

public class AdItem {
	//title: 标题
	private String title;
	
	//url: 图片的地址
	private String url;
	
	//fileName: 文件名
	private String fileName;
	
	//screensId: 字符串
	private String screensId;
	
	//version: 版本号
	private String version;
	
	//isShow: 是否显示
	private String isShow;

	private String duration;

	private String localPath;

	/**
	 * Set together with localPath by AdDataManager during merge and download, and saved to JSON
	 * with the other fields.
	 */
	private boolean downloaded = false;
    /**
     * 根据图片URL转换为本地存储文件名称
     */
    private void updateFileName() {
        // Example: "img/b.jpg" has its last slash at index 1, giving "b.jpg"; a url with no slash
        // past index 0 leaves fileName unchanged.
        if (this.url != null) {
            int index = this.url.lastIndexOf("/");
            if (index > 0) {
                fileName = this.url.substring(index + 1);
            }
        }
    }

	public void setTitle(String title) {
		this.title = title;
	}

    public String getUrl() {
        return url;
    }

    public String getScreensId() {
        return screensId;
    }

    public String getDuration() {
        return duration;
    }

    public String getVersion() {
        return version;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setUrl(String url) {
        this.url = url;
        // Gson fills fields directly without calling setters, so items read from JSON take
        // fileName from the stored field.
        updateFileName();
    }

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

    public void setScreensId(String screensId) {
		this.screensId = screensId;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}


	@Override
	public boolean equals(Object o) {

		// Items with a null screensId never match anything, not even themselves, so addOrReplace
		// always appends them.
		if (o ==null || !(o instanceof AdItem) || this.getScreensId()==null || ((AdItem) o).getScreensId() == null)
			return false;
		else
			return this.getScreensId().equals(((AdItem) o).getScreensId());

	}



	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
}
