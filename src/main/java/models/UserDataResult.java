package models;

import requests.Retrofit.BaseResponse;

/**
 * Answer of update_profile. Nothing beyond the envelope is read.
 */
public class UserDataResult extends BaseResponse {
}
