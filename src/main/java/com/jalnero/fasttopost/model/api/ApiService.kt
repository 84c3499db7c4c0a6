/*
 * Declares the app's HTTP API as Retrofit suspend functions, so each call is made from a coroutine
 * and resumes with the decoded response body. Each method pairs an HTTP verb and a relative path
 * with its inputs. @Body objects are serialized to JSON, @Query values go into the query string,
 * and @Part values form a multipart upload. Results come back either wrapped in ApiResult<T>, as a
 * bare Common, or as an endpoint-specific bean. RetrofitClient builds this one interface against
 * two base URLs, so the same method reaches a different host depending on whether the caller uses
 * apiService or apiService3.
 */
package com.jalnero.fasttopost.model.api

import com.jalnero.fasttopost.model.bean.ActListData
import com.jalnero.fasttopost.model.bean.AdvData
import com.jalnero.fasttopost.model.bean.AdvListParams
import com.jalnero.fasttopost.model.bean.AgreeBeanData
import com.jalnero.fasttopost.model.bean.AgreeDetailData
import com.jalnero.fasttopost.model.bean.AuthBeanData
import com.jalnero.fasttopost.model.bean.AuthParams
import com.jalnero.fasttopost.model.bean.BankAuthBean
import com.jalnero.fasttopost.model.bean.BankCardParams
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.BannerData
import com.jalnero.fasttopost.model.bean.BaseInfoVO
import com.jalnero.fasttopost.model.bean.CashOut
import com.jalnero.fasttopost.model.bean.CodeLoginParams
import com.jalnero.fasttopost.model.bean.CollFullData
import com.jalnero.fasttopost.model.bean.CollectPartData
import com.jalnero.fasttopost.model.bean.CollectionParams
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.model.bean.ContractData
import com.jalnero.fasttopost.model.bean.Data
import com.jalnero.fasttopost.model.bean.DeleteBankParams
import com.jalnero.fasttopost.model.bean.DictData
import com.jalnero.fasttopost.model.bean.EduBeanData
import com.jalnero.fasttopost.model.bean.EnrollParams
import com.jalnero.fasttopost.model.bean.EnrollPartDetailData
import com.jalnero.fasttopost.model.bean.FullData
import com.jalnero.fasttopost.model.bean.FullTimeDetailParams
import com.jalnero.fasttopost.model.bean.FullTimeParams
import com.jalnero.fasttopost.model.bean.HaveRedPackBean
import com.jalnero.fasttopost.model.bean.HaveRedPackParams
import com.jalnero.fasttopost.model.bean.HotWord
import com.jalnero.fasttopost.model.bean.InterViewData
import com.jalnero.fasttopost.model.bean.JFData
import com.jalnero.fasttopost.model.bean.JobFairData
import com.jalnero.fasttopost.model.bean.JobFairDetailData
import com.jalnero.fasttopost.model.bean.JobFairDetailParams
import com.jalnero.fasttopost.model.bean.JobFairParams
import com.jalnero.fasttopost.model.bean.MyBMData
import com.jalnero.fasttopost.model.bean.OnekeyLoginParams
import com.jalnero.fasttopost.model.bean.PartDetailData
import com.jalnero.fasttopost.model.bean.PartEnrollData
import com.jalnero.fasttopost.model.bean.PartEnrollParams
import com.jalnero.fasttopost.model.bean.PartTimeData
import com.jalnero.fasttopost.model.bean.PartTimeDetailParams
import com.jalnero.fasttopost.model.bean.PartTimeParams
import com.jalnero.fasttopost.model.bean.PostData
import com.jalnero.fasttopost.model.bean.PostDetailData
import com.jalnero.fasttopost.model.bean.PostDetailParams
import com.jalnero.fasttopost.model.bean.QyData
import com.jalnero.fasttopost.model.bean.QyParams
import com.jalnero.fasttopost.model.bean.QyPostListData
import com.jalnero.fasttopost.model.bean.Record
import com.jalnero.fasttopost.model.bean.RedAmount
import com.jalnero.fasttopost.model.bean.RedBillData
import com.jalnero.fasttopost.model.bean.RedPackData
import com.jalnero.fasttopost.model.bean.RegistRedPackData
import com.jalnero.fasttopost.model.bean.ReportParams
import com.jalnero.fasttopost.model.bean.ResuedAcceptParams
import com.jalnero.fasttopost.model.bean.ResultData
import com.jalnero.fasttopost.model.bean.SignandInterData
import com.jalnero.fasttopost.model.bean.SmsParams
import com.jalnero.fasttopost.model.bean.TabData
import com.jalnero.fasttopost.model.bean.TabFullTimData
import com.jalnero.fasttopost.model.bean.UnbindWeChatParams
import com.jalnero.fasttopost.model.bean.UpdataMobileParams
import com.jalnero.fasttopost.model.bean.UpdateData
import com.jalnero.fasttopost.model.bean.UpdateUserParams
import com.jalnero.fasttopost.model.bean.VCodeBean
import com.jalnero.fasttopost.model.bean.WalletData
import com.jalnero.fasttopost.model.bean.WalletListData
import com.jalnero.fasttopost.model.bean.WalletParams
import com.jalnero.fasttopost.model.bean.WeChatParams

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * Posts SmsParams as a JSON body and returns VCodeBean directly, without the ApiResult
     * wrapper, so callers read status fields from the bean itself. The nullable return type lets a
     * 2xx response with an empty body come back as null rather than throwing. Callers must
     * therefore null-check before using the result.
     */
    @POST("client/api/v1/custom/login/verification")
    suspend fun getVcode(@Body smsParams: SmsParams): VCodeBean?

    companion object {
        const val BASE_URL = "https://main.api-host.example/"
        const val BASE_URL3 = "https://second.api-host.example/api/v2/"
    }

    //兼职报名接口
    @POST("client/api/v1/custom/my/part_time/tasks")
    suspend fun partTimeTasks(@Body partEnrollParams: PartEnrollParams):ApiResult<PartEnrollData>?


    @GET("client/client_user_info/authJX")
    suspend fun authJX(@Query("url") url: String): ApiResult<AuthBeanData>

    /**
     * 银行卡校验
     */
    @POST("client/api/v1/custom/client_user/bankcard/analysis/bank_card")
    suspend fun bankCardJX(@Query("url") url: String): BankAuthBean?

    /**
     * 银行卡列表接口
     */
    @GET("client/api/v1/custom/client_user/bankcard/list")
    suspend fun bankList(): ApiResult<List<BankData>>

    /**
     * 添加银行卡
     */
    @POST("client/api/v1/custom/client_user/bankcard/insert")
    suspend fun insertBankCard(@Body bankCardParams: BankCardParams): Common?



    @Multipart
    @POST("client/common/file/uploadImg")
    suspend fun uploadImg(@Part parts: MutableList<MultipartBody.Part?>): Common?

    /**
     * 提交报名
     */
    @POST("client/api/v1/custom/my/client_user_info/sign/save")
    suspend fun saveSign(@Body enrollParams: EnrollParams): Common?

    /**
     * 获取报名信息
     */
    @GET("client/api/v1/custom/my/full_time/detail")
    suspend fun getSignInterviewDetail(@Query("custSignId") custSignId: String): ApiResult<SignandInterData>

    //全职报名列表
    @POST("client/api/v1/custom/my/full_time/list")
    suspend fun getEnrollFulltimelist(@Body fullTimeParams: FullTimeParams): ApiResult<MyBMData>?

    //全职确认接受接口
    @POST("client/api/v1/custom/my/full_time/interviewing/update_status")
    suspend fun refusedAccept(@Body resuedAcceptParams: ResuedAcceptParams): Common?


    @GET("client/api/v1/custom/my/wallet/red_package/amount")
    suspend fun getRedAmount(): RedAmount?


    //我的钱包数额
    @GET("client/api/v1/custom/my/wallet/platform/amount")
    suspend fun getWalletAmount(): ApiResult<WalletData>?

    //我的钱包申请提现
    @POST("client/api/v1/custom/my/wallet/platform/cash/out")
    suspend fun walletCashOut(@Body walletParams: WalletParams): Common?

    //获取用户信息
    @GET("client/api/v1/custom/zp/account/detail")
    suspend fun getUserInfos(): ApiResult<BaseInfoVO>?

    //更新用户信息
    @POST("client/api/v1/custom/zp/account/update")
    suspend fun updateUserInfo(@Body updateUserParams: UpdateUserParams): Common?

    //红包注册拆红包
    @POST("client/api/v1/custom/my/wallet/red_package/get/regist")
    suspend fun getRedPack(@Body haveRedPackParams: HaveRedPackParams): ApiResult<RegistRedPackData>?

    //拆红包是否注册
    @POST("client/api/v1/custom/my/wallet/red_package/check/receive")
    suspend fun isHaveRedPack(@Body haveRedPackParams: HaveRedPackParams): HaveRedPackBean?

    //拆红包查询红包信息
    @POST("client/api/v1/custom/my/wallet/red_package/get_invitation_result")
    suspend fun getInvitationResult(@Body haveRedPackParams: HaveRedPackParams): ApiResult<ResultData>?

    //查询红包账单
    @POST("client/api/v1/custom/my/wallet/red_package/flow")
    suspend fun getRedBillList(@Body fullTimeParams: FullTimeParams): ApiResult<RedBillData>?

    //即将过期的红包列表
    @GET("client/api/v1/custom/my/wallet/red_package/become/over_due")
    suspend fun getRedList(): ApiResult<List<RedPackData>>


    //我的钱包流水
    @POST("client/api/v1/custom/my/wallet/platform/flow")
    suspend fun getWalletList(@Body fullTimeParams: FullTimeParams): ApiResult<WalletListData>?

    //查询兼职个数
    @POST("client/api/v1/custom/my/part_time/count/status")
    suspend fun getTabnum(): ApiResult<TabData>?

    @POST("client/api/v1/custom/my/client_user_info/checkAuth")
    suspend fun checkAuth(@Body authParams: AuthParams): Common?

    @POST("client/api/v1/custom/my/client_user_info/mobile/update")
    suspend fun updateMobile(@Body updataMobileParams: UpdataMobileParams): Common?

    @POST("client/api/v1/custom/my/client_user_info/unbind/third")
    suspend fun unBindWeChat(@Body unbindWeChatParams: UnbindWeChatParams): Common?

    //取消账号
    @POST("client/api/v1/custom/my/client_user_info/bind/third")
    suspend fun cancelAccount(@Body weChatParams: WeChatParams): Common?


    //第三方绑定手机号
    @POST("client/api/v1/custom/my/client_user_info/bind/third")
    suspend fun bindWeChat(@Body weChatParams: WeChatParams): Common?

    @POST("client/api/v1/custom/client_user/bankcard/delete")
    suspend fun deletebank(@Body deleteBankParams: DeleteBankParams): Common?


    @POST("client/api/v1/custom/my/wallet/red_package/cash/out")
    suspend fun cashOut(@Body fullTimeParams: FullTimeParams): CashOut?

    /**
     *
     * 获取系统当前版本
     */
    @GET("client/api/v1/custom/zp/config/version/newest")
    suspend fun checkUpdate(@Query("platform") platform: Int): ApiResult<UpdateData>


    //待进场查询
    @GET("client/api/v1/custom/my/part_time/detail")
    suspend fun getEnrollDetail(
        @Query("type") type: Int,
        @Query("flexAcceptEmpId") flexAcceptEmpId: String
    ): ApiResult<EnrollPartDetailData>?

    //toHome的tab获取
    @POST("client/api/v1/custom/my/full_time/count/status")
    suspend fun getfulltimeTabnum(@Body requestBody: FullTimeParams): ApiResult<TabFullTimData>?

    //全职面试中列表
    @POST("client/api/v1/custom/my/full_time/interviewing/list")
    suspend fun getFulltimeInterViewlist(@Body fullTimeParams: FullTimeParams): ApiResult<InterViewData>?

    //全职职位广场
    @POST("client/api/v1/custom/zp/post/full_time/page")
    suspend fun getFulltimeList(@Body fullTimeParams: FullTimeParams): ApiResult<FullData>?

    /**
     * 全职职位推荐
     */
    @POST("client/api/v1/custom/zp/post/full_time/recommend")
    suspend fun recommend(@Body fullTimeParams: FullTimeParams): ApiResult<FullData>?

    @POST("client/api/v1/custom/login/oneClickLogin")
    suspend fun oneClickLogin(@Body onekeyLoginParams: OnekeyLoginParams):ApiResult<Data>?


    @POST("client/api/v1/custom/login/login")
    suspend fun codelogin(@Body codeLoginParams: CodeLoginParams):ApiResult<Data>?

    //第三方登录
    @POST("client/api/v1/custom/login/third_part/login")
    suspend fun thirdLogin(@Body codeLoginParams: CodeLoginParams):ApiResult<Data>?

    //第三方登录绑定
    @POST("client/api/v1/custom/login/third_part/bind")
    suspend fun thirdBind(@Body codeLoginParams: CodeLoginParams):ApiResult<Data>?


    //全职详情（全职详情和全职-职位广场的详情接口）
    @POST("client/api/v1/custom/zp/post/full_time/detail")
    suspend fun getPostDetail(@Body fullTimeDetailParams: FullTimeDetailParams): ApiResult<Record>?

    //兼职职位广场
    @POST("client/api/v1/custom/zp/post/part_time/page")
    suspend fun getPartTime(@Body partTimeParams: PartTimeParams): ApiResult<PartTimeData>?

    //兼职广场职位详情详情
    @POST("client/api/v1/custom/zp/post/part_time/detail")
    suspend fun getPartDetail(@Body partTimeDetailParams: PartTimeDetailParams): ApiResult<PartDetailData>?


    //兼职推荐列表
    @POST("client/api/v1/custom/my/part_time/recommend")
    suspend fun recommendPartList(@Body fullTimeParams: FullTimeParams): ApiResult<PartTimeData>

    //全职职位收藏
    @POST("client/api/v1/custom/zp/post/collection/full/page")
    suspend fun collectionFullList(@Body fullTimeParams: FullTimeParams): ApiResult<CollFullData>


    //兼职职位收藏
    @POST("client/api/v1/custom/zp/post/collection/part/page")
    suspend fun collectionPartList(@Body fullTimeParams: FullTimeParams): ApiResult<CollectPartData>

    //收藏与取消收藏
    @POST("client/api/v1/custom/zp/post/collection/save/cancel")
    suspend fun saveCancelCollection(@Body collectionParams: CollectionParams): Common?


    /**
     * 兼职接受
     */
    @GET("client/api/v1/custom/my/part_time/accept")
    suspend fun partTimeAccept(@Query("flexTaskId") flexTaskId: String): Common?

    @GET("client/api/v1/custom/my/part_time/cancel")
    suspend fun partTimeCancel(@Query("acceptEmpId") acceptEmpId: String): Common?

    /**
     * 合同签署查询
     */
    @GET("client/api/v1/custom/my/part_time/my_contract")
    suspend fun getContract(): ApiResult<List<ContractData>>?

    /**
     * 协议查询
     */
    @GET("client/api/v1/custom/my/part_time/lg_agreement")
    suspend fun getAgreement(): ApiResult<List<AgreeBeanData>>?

    /**
     * 协议签署查询
     */
    @GET("client/api/v1/custom/my/part_time/lg_agreement/detail")
    suspend fun getAgreeDetail(@Query("agreementId") agreementId: String): ApiResult<AgreeDetailData>?


    /**
     * 查询类型
     */
    @GET("client/api/v1/common/sys/dict/profession_type")
    suspend fun getDict(): ApiResult<List<DictData>>?

    /**
     * 获取学历
     */
    @GET("client/api/v1/common/sys/dict/edu_diploma")
    suspend fun getDiploma(): ApiResult<List<EduBeanData>>?

    /**
     * 大家都在搜获取热词
     */
    @GET("hotkey/json")
    suspend fun getHotWords(): ApiResult<List<HotWord>>?


    /**
     * 招聘会列表
     */
    @POST("client/api/v1/custom/ipark/job_fair/page")
    suspend fun getjobFair(@Body fullTimeParams: FullTimeParams): ApiResult<JobFairData>


    /**
     * Posts a JobFairDetailParams. The return type is non-null,
     * so a successful response with an empty body makes the call throw instead of returning null.
     */
    @POST("client/api/v1/custom/ipark/job_fair/detail")
    suspend fun getJobFairDetail(@Body jobFairDetailParams: JobFairDetailParams): ApiResult<JobFairDetailData>


    /**
     * 获取banner
     */
    @POST("client/api/v1/common/bas/ad/picture/page")
    suspend fun getBanner(@Body  requestBody: FullTimeParams): ApiResult<BannerData>


    /**
     * 招聘会列表中待进场。最新
     */
    @POST("client/api/v1/custom/ipark/job_fair/post/page")
    suspend fun getPostList(@Body  qyParams: QyParams): ApiResult<PostData>


    /**
     * 招聘会列表中待进场。获取人事备注
     */
    @POST("client/api/v1/custom/ipark/job_fair/post/detail")
    suspend fun getJobFairPostDetail(@Body requestBody: PostDetailParams): ApiResult<PostDetailData>


    /**
     * 获取企业列表
     */
    @POST("client/api/v1/custom/ipark/job_fair/corp/page")
    suspend fun getQyList(@Body  qyParams: QyParams): ApiResult<QyData>


    /**
     * 获取企业职位列表
     */
    @POST("client/api/v1/custom/ipark/job_fair/corp/post/page")
    suspend fun getQyPostList(@Body  requestBody: JobFairParams): ApiResult<QyPostListData>?


    /**
     * 获取当前企业
     */
    @POST("client/api/v1/custom/ipark/job_fair/corp/detail")
    suspend fun getCompanyDetail(@Body  requestBody: JobFairParams): ApiResult<JFData>?


    /**
     * 意向投递
     */
    @POST("client/api/v1/custom/ipark/post/register")
    suspend fun getPostregisiter(@Body  requestBody: PostDetailParams): Common


    /**
     * 举报
     */
    @POST("client/api/v1/custom/zp/post/report")
    suspend fun setreport(@Body  reportParams: ReportParams): Common?
    /**
     * 最新活动
     */
    @POST("client/api/v1/custom/zp/config/activity/list")
    suspend fun actList(@Body  requestBody: FullTimeParams): ApiResult<List<ActListData>>

    /**
     * 轮播图高新活动
     */
    @POST("client/api/v1/custom/zp/config/adv/list")
    suspend fun advList(@Body  advListParams: AdvListParams): ApiResult<List<AdvData>>?
}
