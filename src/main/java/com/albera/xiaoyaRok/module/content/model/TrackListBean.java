/*
 * Holds one album's details together with one page of its tracks, as a response object. The
 * top-level fields describe the album: title, cover, counts, category, intro, sort, price data and
 * subscription state. current_page and total_page place the tracks in items within the album's
 * paging. Announcer and Track are nested value types that hold only what they declare. Every field
 * has a getter and setter and none is checked, so primitives read 0 or false and objects read null
 * until set.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import java.util.List;

/**
 * An album with one page of its tracks, as app/search/album/{albumId}/browse returns it.
 */
@NotProguard
public class TrackListBean extends XimalayaResponse {
	/**
	 * The album id is a long, while Track ids below are ints.
	 */
	private long id;
	private String album_title;
	private String cover_url_large;
	private long play_count;
	/**
	 * A raw long; this class applies no time unit or conversion.
	 */
	private long updated_at;
	/**
	 * A long count kept beside subscribe_count, which is an int, so the two cannot be compared
	 * without a widening cast.
	 */
	private long include_track_count;
	private int category_id;
	private String category_name;
	private String album_rich_intro;
	/**
	 * Free text; no values are checked here.
	 */
	private String sort;
	private int price_type_id;
	/**
	 * Null until set; its element type comes from elsewhere in this package.
	 */
	private List<PriceTypeInfoModel> price_type_info;
	/**
	 * The getter is isIs_subscribe because the accessor follows the field name.
	 */
	private boolean is_subscribe;
	private int subscribe_count;
	/**
	 * current_page and total_page are stored as given; nothing here checks that current_page stays
	 * within 1..total_page.
	 */
	private int current_page;
	private int total_page;
	/**
	 * Null until set, so reading nickname or avatar_url needs a null check first.
	 */
	private Announcer announcer;
	/**
	 * The tracks of this page only, not the whole album; null until set.
	 */
	private List<Track> items;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAlbum_title() {
		return album_title;
	}

	public void setAlbum_title(String album_title) {
		this.album_title = album_title;
	}

	public String getCover_url_large() {
		return cover_url_large;
	}

	public void setCover_url_large(String cover_url_large) {
		this.cover_url_large = cover_url_large;
	}

	public long getPlay_count() {
		return play_count;
	}

	public void setPlay_count(long play_count) {
		this.play_count = play_count;
	}

	public long getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}

	public long getInclude_track_count() {
		return include_track_count;
	}

	public void setInclude_track_count(long include_track_count) {
		this.include_track_count = include_track_count;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getAlbum_rich_intro() {
		return album_rich_intro;
	}

	public void setAlbum_rich_intro(String album_rich_intro) {
		this.album_rich_intro = album_rich_intro;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public int getPrice_type_id() {
		return price_type_id;
	}

	public void setPrice_type_id(int price_type_id) {
		this.price_type_id = price_type_id;
	}

	public List<PriceTypeInfoModel> getPrice_type_info() {
		return price_type_info;
	}

	public void setPrice_type_info(List<PriceTypeInfoModel> price_type_info) {
		this.price_type_info = price_type_info;
	}

	public boolean isIs_subscribe() {
		return is_subscribe;
	}

	public void setIs_subscribe(boolean is_subscribe) {
		this.is_subscribe = is_subscribe;
	}

	public int getSubscribe_count() {
		return subscribe_count;
	}

	public void setSubscribe_count(int subscribe_count) {
		this.subscribe_count = subscribe_count;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

	public Announcer getAnnouncer() {
		return announcer;
	}

	public void setAnnouncer(Announcer announcer) {
		this.announcer = announcer;
	}

	public List<Track> getItems() {
		return items;
	}

	public void setItems(List<Track> items) {
		this.items = items;
	}

	/**
	 * Holds the album's announcer with only an avatar URL and a nickname.
	 */
	public static class Announcer {
		private String avatar_url;
		private String nickname;

		public String getAvatar_url() {
			return avatar_url;
		}

		public void setAvatar_url(String avatar_url) {
			this.avatar_url = avatar_url;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}

	/**
	 * Holds one track of the page; its fields mirror the album fields in naming and have the same
	 * defaults.
	 */
	public static class Track {
		private int id;
		private String track_title;
		private long play_count;
		/**
		 * A raw long; no unit is applied here.
		 */
		private long duration;
		/**
		 * track_index and order_num are kept separately, and this class does not relate them or
		 * sort by either.
		 */
		private int track_index;
		private int order_num;
		private long updated_at;
		/**
		 * is_paid, is_authorized and is_free are separate flags, and no combination of them is
		 * enforced here.
		 */
		private boolean is_paid;
		private boolean is_authorized;
		private boolean is_free;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTrack_title() {
			return track_title;
		}

		public void setTrack_title(String track_title) {
			this.track_title = track_title;
		}

		public long getPlay_count() {
			return play_count;
		}

		public void setPlay_count(long play_count) {
			this.play_count = play_count;
		}

		public long getDuration() {
			return duration;
		}

		public void setDuration(long duration) {
			this.duration = duration;
		}

		public int getTrack_index() {
			return track_index;
		}

		public void setTrack_index(int track_index) {
			this.track_index = track_index;
		}

		public int getOrder_num() {
			return order_num;
		}

		public void setOrder_num(int order_num) {
			this.order_num = order_num;
		}

		public long getUpdated_at() {
			return updated_at;
		}

		public void setUpdated_at(long updated_at) {
			this.updated_at = updated_at;
		}

		public boolean isIs_paid() {
			return is_paid;
		}

		public void setIs_paid(boolean is_paid) {
			this.is_paid = is_paid;
		}

		public boolean isIs_authorized() {
			return is_authorized;
		}

		public void setIs_authorized(boolean is_authorized) {
			this.is_authorized = is_authorized;
		}

		public boolean isIs_free() {
			return is_free;
		}

		public void setIs_free(boolean is_free) {
			this.is_free = is_free;
		}
	}

}
