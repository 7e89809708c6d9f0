/*
 * Builds HCI subscription service requests: deleting subscriptions, creating, updating and
 * deleting notification channels, fetching user details, and searching subscriptions with details
 * per id. Each public build method fills a request object for its service and wraps it in one or
 * more HCIServiceRequestFrame objects. Each frame carries the config from createRequestConfig and
 * a method constant, and the frame list is placed into the request from createBaseRequest. The
 * helper methods turn a PushAboImpl subscription into HCI parts: a day bitfield, hysteresis
 * settings, monitor flags and a monitoring interval. buildInterval takes the flag list produced by
 * buildMonitorFlags as input.
 */
package app.talnolor.request;

import android.text.TextUtils;

import app.push.DateTime;
import app.push.IndexedList;
import app.push.PushAboImpl;
import app.push.PushInfo;
import app.push.ValidityPeriod;
import app.talnolor.parse.SubscriptionParser;
import app.trip.request.SearchRequestFiller;
import app.trip.request.TripSearchRequest;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import app.convert.ConverterUtils;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails;
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch;
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrType;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SubscriptionRequests extends BaseRequestBuilder {
   /**
    * Passed to SearchRequestFiller when buildInterval derives locations and journey filters from
    * the subscription's stored search request.
    */
   public final Map<String, HciOptionHandler> optionHandlers;
   public SubscriptionParser parser;

   public SubscriptionRequests(String version, String language, TextInfo authentication, Flags configuration, PlaceInfo client, Map<String, HciOptionHandler> optionHandlers) {
      super(version, language, authentication, configuration, client, null);
      this.optionHandlers = optionHandlers;
      // Each builder gets its own SubscriptionParser; the field is public and not final, so
      // callers can replace it.
      this.parser = new SubscriptionParser();
   }

   /**
    * Builds a single-frame SUBSCR_DELETE request with frame id "0" for one user and one
    * subscription.
    */
   public HCIRequest buildDeleteRequest(String userId, String subscriberId) {
      List<HCIServiceRequestFrame> services = new LinkedList<>();
      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
      HCIServiceRequest_SubscrDelete request = new HCIServiceRequest_SubscrDelete();
      request.setUserId(userId);
      // The subscription id must be a decimal integer string, since Integer.parseInt throws
      // NumberFormatException otherwise.
      request.setSubscrId(Integer.parseInt(subscriberId));
      frame.setReq(request);
      frame.setId("0");
      services.add(frame);
      HCIRequest base = this.createBaseRequest();
      base.setSvcReqL(services);
      return base;
   }

   /**
    * Maps each category to the HCISubscrType whose value equals the category's enum name, keeping
    * input order; an empty list yields an empty list.
    */
   public final List<HCISubscrType> convertSubscrTypes(List<PushInfo.PushCategory> availability) {
      List<HCISubscrType> subscriptions = new ArrayList<>();

      for (PushInfo.PushCategory category : availability) {
         subscriptions.add(HCISubscrType.fromValue(category.name()));
      }

      return subscriptions;
   }

   /**
    * Returns a '0'/'1' string of service days from the current day onward. A day is kept only if
    * the source bitfield runs on that day and its weekday is selected. Throws
    * IllegalArgumentException when no source bitfield is found.
    */
   public final String buildBitfield(PushAboImpl subscription) {
      StringBuilder bitfield = new StringBuilder();
      String weekdayBitfield = null;
      DateTime currentTime = null;
      // A connection supplies both the bitfield and the request time. A journey supplies the
      // bitfield of its first validity period, if it has one, and uses fallbackTime as the current
      // time.
      if (subscription.connection != null) {
         weekdayBitfield = subscription.connection.getTransport().getStartText();
         currentTime = subscription.getRequest().requestTime;
      } else if (subscription.journey != null) {
         IndexedList<ValidityPeriod> periodList = subscription.journey.getPlatform().getRoutes();
         if (periodList.size() != 0) {
            weekdayBitfield = periodList.get(0).getItem().getStartText();
         }

         currentTime = subscription.fallbackTime;
      }

      if (weekdayBitfield == null) {
         throw new IllegalArgumentException("Bitfield not available");
      } else {
         boolean[] days = subscription.weekdays;
         // Without a current time, a new DateTime() is used in its place.
         int currentDay = (currentTime == null ? new DateTime() : currentTime).getDayCount();
         int startDay = subscription.getRouteStartTime().getDayCount();

         // Keep a service day only if it falls on one of the selected weekdays
         for (int i = currentDay - startDay; i < weekdayBitfield.length(); ++i) {
            // The loop starts at currentDay - startDay, so earlier days are dropped and the result
            // is shorter than the source by that offset. The weekday index is (i + startDay) mod
            // 7, computed as two remainders and one wrap. For example, startDay 10 gives 10 % 7 =
            // 3; with currentDay 12, i starts at 2 and checks days[5]; at i = 5, 5 + 3 = 8 wraps
            // to days[1].
            int toCheck = i % 7 + startDay % 7;
            if (toCheck >= 7) {
               toCheck -= 7;
            }

            if (weekdayBitfield.charAt(i) == '1' && days[toCheck]) {
               bitfield.append('1');
            } else {
               bitfield.append('0');
            }
         }

         return bitfield.toString();
      }
   }

   /**
    * Single-frame SUBSCR_CHANNEL_DELETE request with frame id "0", built like buildDeleteRequest
    * but with the channel id passed through as a string without parsing.
    */
   public HCIRequest buildDeleteChannelRequest(String userId, String channelId) {
      HCIServiceRequest_SubscrChannelDelete delete = new HCIServiceRequest_SubscrChannelDelete();
      delete.setUserId(userId);
      delete.setChannelId(channelId);
      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_DELETE);
      frame.setReq(delete);
      frame.setId("0");
      List<HCIServiceRequestFrame> services = new ArrayList<>();
      services.add(frame);
      HCIRequest request = this.createBaseRequest();
      request.setSvcReqL(services);
      return request;
   }

   /**
    * interval becomes the minimum deviation interval and priority becomes the notification start.
    * An index of -1 leaves the departure-without-realtime value unset.
    */
   public final HCISubscrHysteresisCon buildHysteresis(PushAboImpl subscription) {
      HCISubscrHysteresisCon hysteresis = new HCISubscrHysteresisCon();
      hysteresis.setMinDeviationInterval(subscription.interval);
      hysteresis.setNotificationStart(subscription.priority);
      if (subscription.index != -1) {
         hysteresis.setNotifyDepartureWithoutRT(subscription.index);
      }

      return hysteresis;
   }

   public final List<HCISubscrMonitorFlags> buildMonitorFlags(PushAboImpl subscription) {
      // Null filters give a null list rather than an empty one, and buildInterval passes that on
      // to setMonitorFlags unchanged.
      List<HCISubscrMonitorFlags> monitorFlags = null;
      Vector<String> filters = subscription.filters;
      if (filters != null) {
         monitorFlags = new ArrayList<>();

         for (int i = 0; i < filters.size(); ++i) {
            // Filters are upper-cased before lookup, so a lower-case filter name still matches an
            // upper-case flag value.
            monitorFlags.add(HCISubscrMonitorFlags.fromValue(filters.get(i).toUpperCase()));
         }
      }

      return monitorFlags;
   }

   public final HCISubscrIntvl buildInterval(PushAboImpl subscription, List<HCISubscrMonitorFlags> monitorFlags) {
      HCISubscrIntvl interval = new HCISubscrIntvl();
      // A temporary trip search request is filled from the subscription's stored request, so that
      // SearchRequestFiller produces the HCI locations and journey filters used below.
      TripSearchRequest searchRequest = new TripSearchRequest();
      (new SearchRequestFiller(this.configuration, this.optionHandlers, this.getTariffRequest(), null)).fillRequest(searchRequest, subscription.getRequest());
      // Only the first departure and arrival locations are kept; get(0) throws
      // IndexOutOfBoundsException if the filler produced none.
      interval.setDepLoc(searchRequest.getDepLocL().get(0));
      interval.setArrLoc(searchRequest.getArrLocL().get(0));
      List<HCILocation> locations = new ArrayList<>();

      // Via entries are unwrapped to their plain HCILocation, dropping any other via data.
      for (HCIViaLocation location : searchRequest.getViaLocL()) {
         locations.add(location.getLoc());
      }

      interval.setViaLocL(locations);
      interval.setJnyFltrL(searchRequest.getJnyFltrL());
      interval.setTime(ConverterUtils.toTalnolorTime(subscription.getStartTime()));
      // The period is the end value minus the start value, both as returned by getMinutes.
      interval.setPeriod(subscription.getEndTime().getMinutes() - subscription.getStartTime().getMinutes());
      HCISubscrDays days = new HCISubscrDays();
      // With weekdays selected, the days form a recurring pattern starting today, one character
      // per array entry in order; for example {true, true, false} gives "110". Otherwise the
      // subscription covers only the date of the stored request time, used as both begin and end
      // date.
      if (subscription.hasWeekdays()) {
         StringBuilder bin = new StringBuilder(7);

         for (boolean weekday : subscription.weekdays) {
            bin.append(weekday ? "1" : "0");
         }

         days.setBeginDate(ConverterUtils.toTalnolorDate(new DateTime()));
         days.setSelectedWeekdays(bin.toString());
      } else {
         days.setBeginDate(ConverterUtils.toTalnolorDate(subscription.getRequest().requestTime));
         days.setEndDate(ConverterUtils.toTalnolorDate(subscription.getRequest().requestTime));
      }

      interval.setServiceDays(days);
      // This must follow setServiceDays, because the pause end is written onto the days object
      // read back through getServiceDays.
      if (subscription.validUntil != null) {
         interval.getServiceDays().setPauseEnd(subscription.validUntil.toIsoString());
      }

      interval.setMonitorFlags(monitorFlags);
      return interval;
   }

   /**
    * Builds a single-frame SUBSCR_CHANNEL_CREATE request. The channel type is fixed to ANDROID,
    * and the address and language are passed in unchanged.
    */
   public HCIRequest buildCreateChannelRequest(String userId, String address, List<PushInfo.PushCategory> availability, String language, String custom) {
      HCIServiceRequest_SubscrChannelCreate create = new HCIServiceRequest_SubscrChannelCreate();
      create.setUserId(userId);
      create.setAddress(address);
      create.setType(HCISubscrChannelType.ANDROID);
      create.setSubscrTypes(this.convertSubscrTypes(availability));
      create.setLanguage(language);
      List<HCISubscrChannelOption> options = new ArrayList<>();
      if (!TextUtils.isEmpty(custom)) {
         HCISubscrChannelOption option = new HCISubscrChannelOption();
         option.setType(HCISubscrChannelOptionType.CUSTOMER_TYPE);
         option.setValue(custom);
         options.add(option);
      }

      // setOptions is called only when a non-empty custom value was given; otherwise the options
      // are never set on the request.
      if (!options.isEmpty()) {
         create.setOptions(options);
      }

      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_CREATE);
      frame.setReq(create);
      frame.setId("0");
      ArrayList<HCIServiceRequestFrame> services = new ArrayList<>();
      services.add(frame);
      HCIRequest request = this.createBaseRequest();
      request.setSvcReqL(services);
      return request;
   }

   public HCIRequest buildUpdateChannelRequest(String userId, PushInfo channel) {
      HCIServiceRequest_SubscrChannelUpdate update = new HCIServiceRequest_SubscrChannelUpdate();
      update.setUserId(userId);
      HCISubscrChannel chan = new HCISubscrChannel();
      List<PushInfo.PushParam> pushParams = channel.getParams();
      List<HCISubscrChannelOption> params = new ArrayList<>();

      for (PushInfo.PushParam pushParam : pushParams) {
         HCISubscrChannelOption option = new HCISubscrChannelOption();
         // Parameter types, and the channel type below, are matched by enum name in the same way
         // as convertSubscrTypes.
         option.setType(HCISubscrChannelOptionType.fromValue(pushParam.type.name()));
         option.setValue(pushParam.value);
         params.add(option);
      }

      chan.setOptions(params);
      chan.setSubscrTypes(this.convertSubscrTypes(channel.getCategories()));
      chan.setActive(channel.isActive());
      // The address comes from the channel description, and the language from its token.
      chan.setAddress(channel.getDescription());
      chan.setChannelId(channel.getId());
      chan.setLanguage(channel.getToken());
      chan.setName(channel.getName());
      chan.setType(HCISubscrChannelType.fromValue(channel.getType().name()));
      update.setChannel(chan);
      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_UPDATE);
      frame.setReq(update);
      frame.setId("0");
      ArrayList<HCIServiceRequestFrame> services = new ArrayList<>();
      services.add(frame);
      HCIRequest request = this.createBaseRequest();
      request.setSvcReqL(services);
      return request;
   }

   /**
    * Single-frame SUBSCR_USER_DETAILS request with frame id "0" for the given user.
    */
   public HCIRequest buildUserDetailsRequest(String userId) {
      HCIServiceRequest_SubscrUserDetails details = new HCIServiceRequest_SubscrUserDetails();
      details.setUserId(userId);
      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_USER_DETAILS);
      frame.setReq(details);
      frame.setId("0");
      ArrayList<HCIServiceRequestFrame> services = new ArrayList<>();
      services.add(frame);
      HCIRequest request = this.createBaseRequest();
      request.setSvcReqL(services);
      return request;
   }

   /**
    * Produces one SUBSCR_SEARCH frame, followed by one SUBSCR_DETAILS frame per id in list order,
    * all in one request. An empty list yields the search frame alone. Unlike the other builders,
    * this method sets no frame ids.
    */
   public HCIRequest buildSearchRequest(String userId, List<String> subscriptions, String channelId) {
      ArrayList<HCIServiceRequestFrame> services = new ArrayList<>();
      HCIServiceRequest_SubscrSearch search = new HCIServiceRequest_SubscrSearch();
      search.setUserId(userId);
      HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
      frame.setCfg(this.createRequestConfig());
      frame.setMeth(HCIServiceMethod.SUBSCR_SEARCH);
      frame.setReq(search);
      services.add(frame);

      for (String id : subscriptions) {
         HCIServiceRequest_SubscrDetails details = new HCIServiceRequest_SubscrDetails();
         details.setUserId(userId);
         // Integer.valueOf throws NumberFormatException for an id that is not a decimal integer,
         // so no request is returned.
         details.setSubscrId(Integer.valueOf(id));
         details.setChannelId(channelId);
         HCIServiceRequestFrame detailsFrame = new HCIServiceRequestFrame();
         detailsFrame.setCfg(this.createRequestConfig());
         detailsFrame.setMeth(HCIServiceMethod.SUBSCR_DETAILS);
         detailsFrame.setReq(details);
         services.add(detailsFrame);
      }

      HCIRequest request = this.createBaseRequest();
      request.setSvcReqL(services);
      return request;
   }
}
