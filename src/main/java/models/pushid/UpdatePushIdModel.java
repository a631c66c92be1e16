package models.pushid;

import requests.Retrofit.BaseResponse;

/**
 * Answer of update_push_id and add_driver. Nothing beyond the envelope is read.
 */
public class UpdatePushIdModel extends BaseResponse {
}
