/*
 * Holds one content item: a cover image URL, a name, an outer URL, a descriptive text, an integer
 * template, four detail slots (one per nested Template type) and share title, description and
 * thumbnail strings. The template number and the detail slots are separate fields, and nothing in
 * the class links them, so any mix of them can be set. Each nested type holds lists of
 * ColumnDocData, either as one flat list or grouped into named sections with their own specialId
 * and isHaveMore flag.
 */
package com.evterio.news.model;

import com.evterio.base.model.ColumnDocData;

import java.util.List;

public class ZhuanTiInfoBean {

	private String coverUrl;
	private String name;
	private String outerUrl;
	private String specialBiography;
	/**
	 * A plain int that is 0 until setTemplate runs; it is not checked against which detail slot is
	 * filled.
	 */
	private int template;
	
	/**
	 * Each slot stays null until its setter runs, and more than one slot may be set at the same
	 * time.
	 */
	private Template1DetailBean template1Detail;
	private Template2DetailBean template2Detail;
	private Template3DetailBean template3Detail;
	private Template4DetailBean template4Detail;

	private String shareThumbnail;//分享图标
	private String shareTitle;//分享标题
	private String shareDesc;//分享描述

	public Template4DetailBean getTemplate4Detail() {
		return template4Detail;
	}

	public void setTemplate4Detail(Template4DetailBean template4Detail) {
		this.template4Detail = template4Detail;
	}

	public Template3DetailBean getTemplate3Detail() {
		return template3Detail;
	}

	public void setTemplate3Detail(Template3DetailBean template3Detail) {
		this.template3Detail = template3Detail;
	}

	public String getShareThumbnail() {
		return shareThumbnail;
	}

	public void setShareThumbnail(String shareThumbnail) {
		this.shareThumbnail = shareThumbnail;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOuterUrl() {
		return outerUrl;
	}
	public void setOuterUrl(String outerUrl) {
		this.outerUrl = outerUrl;
	}
	public String getSpecialBiography() {
		return specialBiography;
	}
	public void setSpecialBiography(String specialBiography) {
		this.specialBiography = specialBiography;
	}
	
	
	
	public int getTemplate() {
		return template;
	}
	public void setTemplate(int template) {
		this.template = template;
	}

	

	/**
	 * Unlike the other three slots, this accessor pair has a Bean suffix, so code that finds the
	 * slot by accessor name must use getTemplate1DetailBean.
	 */
	public Template1DetailBean getTemplate1DetailBean() {
		return template1Detail;
	}
	public void setTemplate1DetailBean(Template1DetailBean template1Detail) {
		this.template1Detail = template1Detail;
	}
	
	public Template2DetailBean getTemplate2Detail() {
		return template2Detail;
	}
	public void setTemplate2Detail(Template2DetailBean template2Detail) {
		this.template2Detail = template2Detail;
	}


	
	
	/**
	 * One flat document list; its field has package access, unlike the private fields in the other
	 * nested types.
	 */
	public static class Template1DetailBean {
        List<ColumnDocData> docList;

	    public List<ColumnDocData> getDocList() {
            return docList;
        }

        public void setDocList(List<ColumnDocData> docList) {
            this.docList = docList;
        }
    }
	
	/**
	 * Two independent lists, grouped document sections and bare name/id pairs; nothing here ties
	 * an entry in one list to an entry in the other.
	 */
	public static class Template2DetailBean {
		private List<SubSpecialDocListBean> subSpecialDocList;
		private List<SubSpecialListBean> subSpecialList;
		public List<SubSpecialDocListBean> getSubSpecialDocList() {
			return subSpecialDocList;
		}
		public void setSubSpecialDocList(List<SubSpecialDocListBean> subSpecialDocList) {
			this.subSpecialDocList = subSpecialDocList;
		}
		public List<SubSpecialListBean> getSubSpecialList() {
			return subSpecialList;
		}
		public void setSubSpecialList(List<SubSpecialListBean> subSpecialList) {
			this.subSpecialList = subSpecialList;
		}

		/**
		 * A name and a specialId only, with no documents attached.
		 */
		public static class SubSpecialListBean {
			private String name;
			private String specialId;
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getSpecialId() {
				return specialId;
			}
			public void setSpecialId(String specialId) {
				this.specialId = specialId;
			}

		}
		/**
		 * One section: a name, a specialId, its own ColumnDocData list and an isHaveMore flag that
		 * is false until set.
		 */
		public static class SubSpecialDocListBean {
			private boolean isHaveMore;
			private String name;
			private String specialId;
			private List<ColumnDocData> subSpecialDocList;
			public boolean isHaveMore() {
				return isHaveMore;
			}
			/**
			 * The setter drops the is prefix, so the JavaBean property is haveMore while the field
			 * is isHaveMore.
			 */
			public void setHaveMore(boolean haveMore) {
				isHaveMore = haveMore;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getSpecialId() {
				return specialId;
			}
			public void setSpecialId(String specialId) {
				this.specialId = specialId;
			}
			public List<ColumnDocData> getSubSpecialDocList() {
				return subSpecialDocList;
			}
			public void setSubSpecialDocList(List<ColumnDocData> subSpecialDocList) {
				this.subSpecialDocList = subSpecialDocList;
			}
			
			
		}
	}

	/**
	 * Only a section list, with no name/id list; SubSpecialDocListBeanX has the same four fields
	 * as SubSpecialDocListBean in a different order, but the two are distinct types and neither
	 * can be assigned to the other.
	 */
	public static class Template3DetailBean {


		private List<SubSpecialDocListBeanX> subSpecialDocList;

		public List<SubSpecialDocListBeanX> getSubSpecialDocList() {
			return subSpecialDocList;
		}

		public void setSubSpecialDocList(List<SubSpecialDocListBeanX> subSpecialDocList) {
			this.subSpecialDocList = subSpecialDocList;
		}

		public static class SubSpecialDocListBeanX {
			private String name;

			private boolean isHaveMore;

			private String specialId;

			private List<ColumnDocData> subSpecialDocList;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public boolean isHaveMore() {
				return isHaveMore;
			}

			public void setHaveMore(boolean haveMore) {
				isHaveMore = haveMore;
			}

			public String getSpecialId() {
				return specialId;
			}

			public void setSpecialId(String specialId) {
				this.specialId = specialId;
			}

			public List<ColumnDocData> getSubSpecialDocList() {
				return subSpecialDocList;
			}

			public void setSubSpecialDocList(List<ColumnDocData> subSpecialDocList) {
				this.subSpecialDocList = subSpecialDocList;
			}
		}
	}

	/**
	 * docCount is set on its own and is not derived from docList, so the two can differ, e.g.
	 * docCount 20 alongside a list of 10 entries.
	 */
	public static class Template4DetailBean {
		private int docCount;

		private List<ColumnDocData> docList;

		public int getDocCount() {
			return docCount;
		}

		public void setDocCount(int docCount) {
			this.docCount = docCount;
		}

		public List<ColumnDocData> getDocList() {
			return docList;
		}

		public void setDocList(List<ColumnDocData> docList) {
			this.docList = docList;
		}
	}
}
