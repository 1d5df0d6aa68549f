package com.velravik.video.sdk.platform.entity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;
import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudAddRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudListRequest;
import com.velravik.video.sdk.platform.request.DeviceRenewCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetCurrentCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetSwapPriceRequest;
import com.velravik.video.sdk.platform.request.SecurityGetRequest;
import com.velravik.video.sdk.platform.response.DeviceGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudAddResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudListResponse;
import com.velravik.video.sdk.platform.response.DeviceRenewCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetCurrentCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetSwapPriceResponse;
import com.velravik.video.sdk.platform.response.SecurityGetResponse;
import com.velravik.video.sdk.platform.result.CreateCloudServiceOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceConversionPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceCurrentOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceOrderListResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceRenewPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceUpdatePriceResult;
import com.velravik.video.sdk.platform.result.GetCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetCurrentCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetSecurityResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Each request method checks its arguments and, for the instance methods, the login state, then
 * posts a JSON body asynchronously. A false return means the call was rejected locally and the
 * handler, if any, has already had onOtherFailure. A true return means only that the request was
 * queued, or in one case answered at once. Every callback gets a new Result built from requestId,
 * so callers can match replies to calls.
 */
public class Session {
    /**
     * Static calls (country codes) and getSecurity post to SERVER; every cloud-service order and
     * price call posts to SERVER_PAY.
     */
    static String SERVER = Session.SERVER_PATH;
    private static String SERVER_PAY = "https://cloud-service.vendor.example:8083/apiv3/video_cloud_service";

    public boolean getCloudServiceOrderList(int requestId, List<DeviceChannel> channels, long startTime, long endTime, int pageIndex, int pageCount, final PlatformResultHandler handler) {
        // The parameter check runs before the login check, so a bad call reports
        // ParameterException even when logged out. The rules are: startTime at least 0, endTime
        // not before startTime (equal is allowed), and pageIndex and pageCount at least 1, with
        // pageIndex counting from 1. channels is passed through without a check.
        if (startTime < 0 || endTime < startTime || pageIndex < 1 || pageCount < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, channels, startTime, endTime, pageIndex, pageCount)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    // A code of 0 is the only success value. Any other code is first given to
                    // catchSessionErrorState, so session state is updated before the handler sees
                    // onCommandExecFailure.
                    if (rsp.code == 0) {
                        // With no handler the body is never parsed, so nothing else happens on
                        // success.
                        if (handler != null) {
                            List<DeviceOrderCloudListResponse> listResponses = rsp.getBodyAsList(DeviceOrderCloudListResponse.class);
                            List<HistoryCloudOrder> orders = new ArrayList<HistoryCloudOrder>();
                            for (DeviceOrderCloudListResponse response1 : listResponses) {
                                HistoryCloudOrder historyCloudOrder = new HistoryCloudOrder();
                                historyCloudOrder.orderId = response1.order_id;
                                historyCloudOrder.deviceId = response1.device_id;
                                historyCloudOrder.channel = response1.chan_no;
                                historyCloudOrder.cloudService = new CloudService(response1.service_id, response1.service_name);
                                historyCloudOrder.serviceTime = response1.time_len;
                                historyCloudOrder.price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                                historyCloudOrder.payment = PaymentMethod.getPaymentMethod(response1.payment_methods);
                                historyCloudOrder.paymentState = PaymentState.getPaymentType(response1.state);
                                historyCloudOrder.startTime = response1.start_time;
                                historyCloudOrder.expireTime = response1.expire_time;
                                orders.add(historyCloudOrder);
                            }
                            // The count comes from the response envelope, not from orders.size().
                            // It can be larger than the page just built.
                            handler.onSuccess(new GetCloudServiceOrderListResult(requestId, orders, rsp.count));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceOrderListResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    // Transport failures do not reach the handler directly. They go through
                    // handlePortsUnreachException together with the original request and this
                    // callback.
                    handlePortsUnreachException(request, new GetCloudServiceOrderListResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceCurrentOrder(int requestId, DeviceChannel channel, final PlatformResultHandler handler) {
        if (channel == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            } else {
                // A single channel is wrapped in a one-element list so it can reuse the order-list
                // request.
                List<DeviceChannel> channelList = new ArrayList<DeviceChannel>();
                channelList.add(channel);

                Request request = new Request(SERVER_PAY);
                // startTime 0 and endTime 0 pass the list checks because the two are equal. Page 1
                // with size 1 asks for a single record, and the server decides which order comes
                // first.
                request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, channelList, 0, 0, 1, 1)));
                HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse rsp, Response response) {
                        if (rsp.code == 0) {
                            if (handler != null) {
                                List<DeviceOrderCloudListResponse> listResponses = rsp.getBodyAsList(DeviceOrderCloudListResponse.class);
                                List<HistoryCloudOrder> orders = new ArrayList<HistoryCloudOrder>();
                                for (DeviceOrderCloudListResponse response1 : listResponses) {
                                    HistoryCloudOrder historyCloudOrder = new HistoryCloudOrder();
                                    historyCloudOrder.orderId = response1.order_id;
                                    historyCloudOrder.deviceId = response1.device_id;
                                    historyCloudOrder.channel = response1.chan_no;
                                    historyCloudOrder.cloudService = new CloudService(response1.service_id, response1.service_name);
                                    historyCloudOrder.serviceTime = response1.time_len;
                                    historyCloudOrder.price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                                    historyCloudOrder.payment = PaymentMethod.getPaymentMethod(response1.payment_methods);
                                    historyCloudOrder.paymentState = PaymentState.getPaymentType(response1.state);
                                    historyCloudOrder.startTime = response1.start_time;
                                    historyCloudOrder.expireTime = response1.expire_time;
                                    orders.add(historyCloudOrder);
                                }
                                // Having no order counts as success, not failure. onSuccess gets a
                                // null order, so callers must check for null.
                                if (orders.size() == 0) {
                                    handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, null));
                                } else {
                                    handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, orders.get(0)));
                                }
                            }
                        } else {
                            catchSessionErrorState(rsp.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetCloudServiceCurrentOrderResult(requestId), rsp.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException t, Response response) {
                        handlePortsUnreachException(request, new GetCloudServiceCurrentOrderResult(requestId), handler, this, t);
                    }
                });
                return true;
            }
        }
    }

    public boolean getCloudServiceUpdatePrice(int requestId, HistoryCloudOrder historyCloudOrder, CloudService cloudService, Country country, final PlatformResultHandler handler) {
        if (historyCloudOrder == null || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            // A null cloudService means the order's current service is kept. This fallback runs
            // only after historyCloudOrder has been checked for null, so getCloudService is never
            // called on null.
            if (cloudService == null) {
                cloudService = historyCloudOrder.getCloudService();
            }

            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceGetUpdateCloudInfoRequest(requestId, historyCloudOrder, cloudService, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceGetUpdateCloudInfoResponse response1 = rsp.getBody(DeviceGetUpdateCloudInfoResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceUpdatePriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceUpdatePriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceUpdatePriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceRenewPrice(int requestId, HistoryCloudOrder historyCloudOrder, int timeLength, Country country, final PlatformResultHandler handler) {
        // Renewal needs a strictly positive timeLength; 0 is rejected.
        if (historyCloudOrder == null || timeLength <= 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceRenewCloudServicesRequest(requestId, historyCloudOrder, timeLength, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceRenewCloudServicesResponse response1 = rsp.getBody(DeviceRenewCloudServicesResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceRenewPriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceRenewPriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceRenewPriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean createCloudServiceOrder(int requestId, DeviceChannel channel, HistoryCloudOrder order, CloudService cloudService, int timeLength, Country country, final PlatformResultHandler handler) {
        // order is not checked and may be null. timeLength only has to be non-negative, so 0 is
        // accepted here.
        if (channel == null || cloudService == null || timeLength < 0 || country == null) {
            if (handler != null) {
                handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            Request request = new Request(SERVER_PAY);
            request.setHttpBody(new JsonBody(new DeviceOrderCloudAddRequest(requestId, channel, order, cloudService, timeLength, country)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            DeviceOrderCloudAddResponse response1 = rsp.getBody(DeviceOrderCloudAddResponse.class);
                            // The payment fields are copied one by one from the response. it_b_pay
                            // becomes payTimeout, and exter_token becomes exterToken.
                            PaymentInfo paymentInfo = new PaymentInfo();
                            paymentInfo.setPartner(response1.partner);
                            paymentInfo.setOrderId(response1.order_id);
                            paymentInfo.setSubject(response1.subject);
                            paymentInfo.setSellerId(response1.seller_id);
                            paymentInfo.setTotalFee(response1.total_fee);
                            paymentInfo.setDetails(response1.details);
                            paymentInfo.setPayTimeout(response1.it_b_pay);
                            paymentInfo.setShowUrl(response1.show_url);
                            paymentInfo.setNotifyUrl(response1.notify_url);
                            paymentInfo.setExterToken(response1.exter_token);
                            handler.onSuccess(new CreateCloudServiceOrderResult(requestId, paymentInfo));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new CreateCloudServiceOrderResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new CreateCloudServiceOrderResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    public boolean getCloudServiceConversionPrice(int requestId, Price originalPrice, Currency targetCurrency, final PlatformResultHandler handler) {
        if (originalPrice == null || targetCurrency == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // Currencies are compared by reference. When they match, no request is sent. The handler
        // gets the same originalPrice object synchronously, before this method returns true, and
        // the login check above still applies.
        if (originalPrice.getCurrency() == targetCurrency) {
            if (handler != null) {
                handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, originalPrice));
            }
            return true;
        } else {
            Request request = new Request(SERVER_PAY);
            // The amount is sent as a double from getMoney().doubleValue(), and both currencies
            // are sent by their names.
            request.setHttpBody(new JsonBody(new GetSwapPriceRequest(requestId, originalPrice.getMoney().doubleValue(), originalPrice.getCurrency().getName(), targetCurrency.getName())));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            GetSwapPriceResponse response1 = rsp.getBody(GetSwapPriceResponse.class);
                            Price price = new Price(response1.total_fee, Currency.getCurrency(response1.currency));
                            handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCloudServiceConversionPriceResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCloudServiceConversionPriceResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    /**
     * This call is static and needs no login. isCheck and isShow only have to be non-negative, so
     * any value from 0 up passes.
     */
    public static boolean getCountryCodes(int requestId, int isCheck, int isShow, final PlatformResultHandler handler) {
        if (isCheck < 0 || isShow < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetCountryCodesResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetCountryCodesRequest(requestId, isCheck, isShow)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        if (handler != null) {
                            List<GetCountryCodesResponse> responses = rsp.getBodyAsList(GetCountryCodesResponse.class);
                            List<CountryCode> countryCodes = new ArrayList<CountryCode>();
                            for (GetCountryCodesResponse countryCodesResponse : responses) {
                                countryCodes.add(new CountryCode(countryCodesResponse.country_code, countryCodesResponse.phone_code, countryCodesResponse.phone_code_lan, countryCodesResponse.is_check == 1));
                                // Every entry with is_check == 1 is written to "country" in the
                                // "Velravik_Session" preferences, so if several are marked, the last
                                // one wins. commit() writes synchronously on the callback thread.
                                // This block runs only when a handler is set, so with a null
                                // handler nothing is stored.
                                if (countryCodesResponse.is_check == 1) {//set current country
                                    SharedPreferences preferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
                                    Editor editor = preferences.edit();
                                    editor.putString("country", countryCodesResponse.country_code);
                                    editor.commit();
                                }
                            }
                            handler.onSuccess(new GetCountryCodesResult(requestId, countryCodes));
                        }
                    } else {
                        // This path has no session, so catchSessionErrorState is not called for
                        // failures here.
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetCountryCodesResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetCountryCodesResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

    /**
     * There is no argument or login check here, so this method always returns true.
     */
    public static boolean getCurrentCountryCodes(int requestId, final PlatformResultHandler handler) {
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetCurrentCountryCodesRequest(requestId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse rsp, Response response) {
                if (rsp.code == 0) {
                    if (handler != null) {
                        List<GetCurrentCountryCodesResponse> responses = rsp.getBodyAsList(GetCurrentCountryCodesResponse.class);
                        CountryCode countryCode = null;
                        // Only the first entry is used, because the loop breaks after it. An empty
                        // list leaves countryCode null and the stored country unchanged, and
                        // onSuccess still runs with null. As with getCountryCodes, the preference
                        // is written only when a handler is set.
                        for (GetCurrentCountryCodesResponse currentCountryCodesResponse : responses) {
                            countryCode = new CountryCode(currentCountryCodesResponse.country_code, currentCountryCodesResponse.phone_code, currentCountryCodesResponse.phone_code_lan, true);
                            SharedPreferences preferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
                            Editor editor = preferences.edit();
                            editor.putString("country", currentCountryCodesResponse.country_code);
                            editor.commit();
                            break;
                        }
                        handler.onSuccess(new GetCurrentCountryCodesResult(requestId, countryCode));
                    }
                } else {
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCurrentCountryCodesResult(requestId), rsp.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException t, Response response) {
                handlePortsUnreachException(request, new GetCurrentCountryCodesResult(requestId), handler, this, t);
            }
        });
        return true;
    }

    public boolean getSecurity(int requestId, final PlatformResultHandler handler) {
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSecurityResult(requestId), new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        } else {
            // Unlike the country calls, this request needs a login, yet it is still sent to
            // SERVER, not SERVER_PAY.
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new SecurityGetRequest(requestId)));
            HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse rsp, Response response) {
                    if (rsp.code == 0) {
                        // The body is read as a list and only its first element is used. This
                        // happens before the handler null check, so the body is parsed even when
                        // no handler is set.
                        SecurityGetResponse response1 = (SecurityGetResponse) rsp.getBodyAsList(SecurityGetResponse.class).get(0);
                        if (handler != null) {
                            handler.onSuccess(new GetSecurityResult(requestId, SecurityType.getSecurityType(response1.security_type), response1.security_body));
                        }
                    } else {
                        catchSessionErrorState(rsp.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetSecurityResult(requestId), rsp.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException t, Response response) {
                    handlePortsUnreachException(request, new GetSecurityResult(requestId), handler, this, t);
                }
            });
            return true;
        }
    }

}
