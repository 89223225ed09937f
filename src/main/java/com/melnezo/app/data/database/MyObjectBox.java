/*
 * Describes the database schema for sixteen entities as a binary model and hands it to an
 * ObjectBox store builder. builder() calls getModel() first, so the builder starts from the
 * serialized model, and then registers each entity's generated info object. getModel() sets
 * store-wide last-id marks, then walks each entity in turn. It gives the entity and every property
 * a small id paired with a long uid, marks indexes, and declares three links between entities.
 * Nothing is cached, so the model is rebuilt on every builder() call.
 */
package com.melnezo.app.data.database;

import com.melnezo.app.data.database.courses.CourseContent_;
import com.melnezo.app.data.database.courses.CoursePriceTag_;
import com.melnezo.app.data.database.courses.Course_;
import com.melnezo.app.data.database.courses.CoursesModule_;
import com.melnezo.app.data.database.courses.Instructor_;
import com.melnezo.app.data.database.courses.progress.CourseContentProgress_;
import com.melnezo.app.data.database.courses.progress.CourseProgress_;
import com.melnezo.app.data.models.News_;
import com.melnezo.app.data.models.TextResponse_;
import com.melnezo.app.data.models.VocabWord_;
import com.melnezo.app.data.models.promotions.CourseTextPromo_;
import com.melnezo.app.data.remote.ReferralStatus_;
import com.melnezo.app.util.iab.SkuDetails_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds no state: both methods are static, and each builder() call builds the model bytes anew, so
 * no two builders share a model array.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes go in before any entity is registered. Every info object below has a
        // block of the same name in getModel(), and they are registered in the same order as the
        // blocks appear there.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // SkuDetails_ exposes its singleton as instance, while the other fifteen use __INSTANCE.
        // Adding an entity means a registration here and a block in getModel() under the same
        // name.
        builder.entity(SkuDetails_.instance);
        builder.entity(News_.__INSTANCE);
        // SpeakingResponse_, TestResponse_ and UserReferredStatus_ have no import because they are
        // in this package.
        builder.entity(SpeakingResponse_.__INSTANCE);
        builder.entity(CourseContentProgress_.__INSTANCE);
        builder.entity(CourseProgress_.__INSTANCE);
        builder.entity(CoursePriceTag_.__INSTANCE);
        builder.entity(Instructor_.__INSTANCE);
        builder.entity(Course_.__INSTANCE);
        builder.entity(CoursesModule_.__INSTANCE);
        builder.entity(CourseContent_.__INSTANCE);
        builder.entity(TestResponse_.__INSTANCE);
        builder.entity(UserReferredStatus_.__INSTANCE);
        builder.entity(TextResponse_.__INSTANCE);
        builder.entity(VocabWord_.__INSTANCE);
        builder.entity(CourseTextPromo_.__INSTANCE);
        builder.entity(ReferralStatus_.__INSTANCE);
        // The builder is returned unbuilt, so the caller can set further options before building.
        return builder;
    }

    /**
     * Each entity block opens with a pair whose first number is the entity's own (SpeakingResponse
     * is 2, matching __ENTITY_ID in SpeakingResponse_). A second pair follows that repeats the
     * entity's highest-numbered property, e.g. 11 for SkuDetails' mSubscriptionPeriod. The
     * no-argument entityDone() call closes a block before the next one starts. Numbers are not contiguous:
     * entity numbers 3, 4 and 7 never appear, and property numbers skip values, such as 9 and 10
     * in SpeakingResponse.
     */
    private static byte[] getModel() {
        // The store-wide marks come before the first entity block. Each names the highest id of
        // its kind together with that id's uid, so it has to be raised whenever a higher id is
        // added.
        ModelBuilder modelBuilder = new ModelBuilder();
        // 19 and its uid repeat CourseTextPromo's own id pair, the highest entity id used.
        modelBuilder.lastEntityId(19, 5563293218842122567L);
        // 19 and its uid repeat the index pair on VocabWord's FBwordId. Index ids 1 to 14 and 19
        // are used, once each, and 15 to 18 by none.
        modelBuilder.lastIndexId(19, 47750701357033773L);
        // No entity declares a standalone relation. The three links between entities are type 11
        // properties that name their target, so this pair stays zero.
        modelBuilder.lastRelationId(0, 0L);

        // The name given to entity() matches the entity name its info object reports, e.g.
        // SpeakingResponse_.__ENTITY_NAME for the SpeakingResponse block.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SkuDetails");
        entityBuilder.id(16, 5500888222001517155L).lastPropertyId(11, 6650648592994818092L);
        // Eight entities set flags(1), and eight, starting with SpeakingResponse, set no entity
        // flags at all.
        entityBuilder.flags(1);
        // The second argument is a type code: SpeakingResponse_ shows 9 for String, 6 for both
        // long and Long, and 5 for int. Every id property carries flag 1 except CoursePriceTag's
        // pricingTag and UserReferredStatus's id, which carry 129.
        entityBuilder.property("id", 6).id(1, 4533015116665227097L).flags(1);
        entityBuilder.property("mItemType", 9).id(2, 5880953911202040481L);
        // Every property given an indexId also carries flags 2048, 2080, 1548 or 12, and each
        // index pair appears nowhere else in the model.
        entityBuilder.property("mSku", 9).id(3, 646839200937703965L).flags(2080).indexId(11, 7878381341903815010L);
        entityBuilder.property("mType", 9).id(4, 7592016662067080214L);
        entityBuilder.property("mPrice", 9).id(5, 8219654980430805190L);
        // Flag 4 here follows the pattern visible in SpeakingResponse, where the primitive
        // timeStamp and evaluation carry 4 and the boxed Long evaluationRequestTime carries 2.
        entityBuilder.property("mPriceAmountMicros", 6).id(6, 1431740015164880860L).flags(4);
        entityBuilder.property("mPriceCurrencyCode", 9).id(7, 5654314031691637971L);
        entityBuilder.property("mTitle", 9).id(8, 2793369537169812356L);
        entityBuilder.property("mDescription", 9).id(9, 6889520998295224106L);
        entityBuilder.property("mJson", 9).id(10, 423569564222166484L);
        entityBuilder.property("mSubscriptionPeriod", 9).id(11, 6650648592994818092L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("News");
        entityBuilder.id(10, 7556699288610344200L).lastPropertyId(4, 3799005640817208701L);
        entityBuilder.flags(1);
        entityBuilder.property("image_url", 9).id(1, 5309062272941454353L);
        entityBuilder.property("title", 9).id(2, 6891673704005403011L);
        entityBuilder.property("url", 9).id(3, 5208363393244904867L);
        // The id property need not be first or number 1: News lists it last as property 4, which
        // is also its lastPropertyId.
        entityBuilder.property("id", 6).id(4, 3799005640817208701L).flags(1);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("SpeakingResponse");
        // Properties are listed in the order in which SpeakingResponse_ gives them positions 0 to
        // 8, not by id, so evaluationId (id 8) comes before evaluation (id 4).
        entityBuilder.id(2, 295948418018294690L).lastPropertyId(11, 1529122090253796062L);
        entityBuilder.property("id", 6).id(1, 7614268867473180006L).flags(1);
        // questionId is indexed with flag 2048 alone, unlike the 2080 used on most indexed
        // strings; TextResponse's questionID is the only other such case.
        entityBuilder.property("questionId", 9).id(2, 8737199868407317325L).flags(2048).indexId(2, 8760348660497429816L);
        entityBuilder.property("fileLocation", 9).id(3, 2226524649596661253L);
        entityBuilder.property("evaluationId", 9).id(8, 3534765952016810396L);
        entityBuilder.property("evaluation", 5).id(4, 7492034837633010780L).flags(4);
        entityBuilder.property("evaluationRequestTime", 6).id(7, 5994528727528896415L).flags(2);
        entityBuilder.property("serverResponseId", 9).id(5, 6523551289973826431L);
        entityBuilder.property("timeStamp", 6).id(11, 1529122090253796062L).flags(4);
        entityBuilder.property("url", 9).id(6, 4690367544173571090L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CourseContentProgress");
        entityBuilder.id(17, 1800030718501488679L).lastPropertyId(6, 8769553551386972696L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9221542975122294815L).flags(1);
        entityBuilder.property("courseId", 9).id(2, 2604494008929840049L);
        // Only contentId is indexed in this entity; courseId is a plain string with no index pair.
        entityBuilder.property("contentId", 9).id(3, 6420064220714689423L).flags(2080).indexId(12, 4601907374892483633L);
        entityBuilder.property("status", 5).id(4, 2954498649185634654L).flags(2);
        entityBuilder.property("lastVisitedTime", 6).id(5, 48893587154023849L).flags(4);
        entityBuilder.property("currentTime", 6).id(6, 8769553551386972696L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CourseProgress");
        entityBuilder.id(18, 4811326722382983996L).lastPropertyId(9, 7451726489089774594L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2933939842374636627L).flags(1);
        // In CourseProgress the roles flip: courseId is the indexed string, with index id 13.
        entityBuilder.property("courseId", 9).id(2, 6704767644308399976L).flags(2080).indexId(13, 6041891630481212768L);
        entityBuilder.property("purchasePrice", 7).id(3, 3572477501265210734L).flags(4);
        entityBuilder.property("countryCode", 9).id(4, 7481854241765228277L);
        entityBuilder.property("status", 5).id(5, 8220631678314366151L).flags(2);
        entityBuilder.property("lastVisitedTime", 6).id(6, 8349222726772070343L).flags(4);
        entityBuilder.property("progressPercentage", 7).id(7, 8691904396853439513L).flags(4);
        entityBuilder.property("isPurchased", 1).id(8, 5336372344290000179L).flags(4);
        entityBuilder.property("purchaseTime", 6).id(9, 7451726489089774594L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CoursePriceTag");
        entityBuilder.id(15, 288246589094517296L).lastPropertyId(4, 3400427494253115117L);
        // No property in this block is named id; pricingTag holds id 1 with flag 129. Id 3 is
        // unused, so lastPropertyId is discount's 4.
        entityBuilder.property("pricingTag", 6).id(1, 8351802714259604879L).flags(129);
        entityBuilder.property("skuId", 9).id(2, 3862548959697196492L);
        entityBuilder.property("discount", 7).id(4, 3400427494253115117L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("Instructor");
        entityBuilder.id(11, 6896472333022533532L).lastPropertyId(6, 6301876264255437576L);
        entityBuilder.property("id", 6).id(1, 5597370018977433075L).flags(1);
        // instructorId is the indexed string key, and Course links to this entity by the block
        // name Instructor.
        entityBuilder.property("instructorId", 9).id(2, 598738252834560921L).flags(2080).indexId(4, 6844749566842988877L);
        entityBuilder.property("name", 9).id(3, 1679083888637134073L);
        entityBuilder.property("profilePic", 9).id(4, 2837334321228170535L);
        entityBuilder.property("bio", 9).id(5, 2113199914882710090L);
        entityBuilder.property("emailId", 9).id(6, 6301876264255437576L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("Course");
        // lastPropertyId 18 belongs to min_app_version, which is listed second to last. Id 3 is
        // unused, and ids 16 and 17 belong to the link and to category.
        entityBuilder.id(12, 4481317455343511408L).lastPropertyId(18, 5577880179110121385L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3888978282504678056L).flags(1);
        entityBuilder.property("courseId", 9).id(2, 2911580654258074424L).flags(2080).indexId(5, 2132471724175657690L);
        // secondaryName attaches a second name to the property, here courseCategory. Ten more
        // Course properties, CourseContent's type and VocabWord's FBwordId do the same.
        entityBuilder.property("category", 9).secondaryName("courseCategory").id(17, 4372886490726686589L);
        entityBuilder.property("title", 9).id(4, 913194468124570352L);
        entityBuilder.property("short_desc", 9).secondaryName("shortDesc").id(5, 9107671668391441347L);
        entityBuilder.property("course_cover_pic", 9).secondaryName("coverPic").id(6, 6616330940650901761L);
        entityBuilder.property("rating", 7).id(7, 5213474110127312005L).flags(2);
        entityBuilder.property("order", 5).secondaryName("orderInList").id(8, 8978116013182498880L).flags(4);
        entityBuilder.property("subscribed_users", 5).secondaryName("subscribedUserCount").id(9, 8128042068311854780L).flags(4);
        entityBuilder.property("available", 1).id(10, 286186070604033892L).flags(4);
        entityBuilder.property("promo_video_url", 9).secondaryName("promoVideoUrl").id(11, 3791328203588940537L);
        entityBuilder.property("price_tag", 6).secondaryName("priceTag").id(12, 659278801633695415L).flags(4);
        entityBuilder.property("long_desc", 9).secondaryName("longDesc").id(13, 7135724548061469279L);
        entityBuilder.property("includes", 9).secondaryName("includeList").id(14, 4972393671062735390L);
        entityBuilder.property("features", 9).secondaryName("featuresList").id(15, 1977731005088930120L);
        entityBuilder.property("min_app_version", 5).secondaryName("minAppVersion").id(18, 5577880179110121385L).flags(4);
        // A link to another entity: the arguments name the property, the target block Instructor,
        // a relation name and type 11, and the link gets its own index (6). CoursesModule's
        // courseId and CourseContent's coursesModuleId repeat this shape, so content links to
        // module, module to course and course to instructor.
        entityBuilder.property("instructorId", "Instructor", "instructor", 11).id(16, 8093355147051111797L).flags(1548).indexId(6, 8330032196870284023L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CoursesModule");
        entityBuilder.id(13, 3060921679130925138L).lastPropertyId(5, 3712369657170519889L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2969303379336145449L).flags(1);
        entityBuilder.property("moduleId", 9).id(2, 8734299751877461110L).flags(2080).indexId(7, 4542768751743847018L);
        entityBuilder.property("title", 9).id(3, 7471153716814818608L);
        entityBuilder.property("duration", 6).id(4, 7709327228523921649L).flags(2);
        entityBuilder.property("courseId", "Course", "course", 11).id(5, 3712369657170519889L).flags(1548).indexId(8, 4815449686672793555L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CourseContent");
        entityBuilder.id(14, 199035796156384568L).lastPropertyId(8, 8419427816485780090L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5303258250679385005L).flags(1);
        entityBuilder.property("contentId", 9).id(2, 2652012827960765609L).flags(2080).indexId(9, 7026980220865286821L);
        entityBuilder.property("title", 9).id(3, 2051641843160712274L);
        entityBuilder.property("previewAvailable", 1).id(4, 937023277971898478L).flags(2);
        entityBuilder.property("type", 5).secondaryName("contentType").id(5, 3808818638825050707L).flags(2);
        entityBuilder.property("duration", 6).id(6, 1713119657081876427L).flags(2);
        entityBuilder.property("link", 9).id(7, 2840546319075535487L);
        entityBuilder.property("coursesModuleId", "CoursesModule", "coursesModule", 11).id(8, 8419427816485780090L).flags(1548).indexId(10, 9171417887037468732L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("TestResponse");
        // Speaking answers are stored as six pairs, each a type 6 local id with flag 4 and a type
        // 9 server id. The speaking1 and speaking2 pairs use ids 3 and 8 and ids 4 and 9, the Int
        // pairs run from 12 to 19, and ids 10 and 11 are unused.
        entityBuilder.id(6, 1523992398455792513L).lastPropertyId(19, 5785377996862232978L);
        entityBuilder.property("id", 6).id(1, 8338096652276461710L).flags(1);
        entityBuilder.property("testId", 9).id(2, 5617164779245698569L);
        entityBuilder.property("speaking1RespId", 6).id(3, 540886711958995752L).flags(4);
        entityBuilder.property("speaking1ServerRespId", 9).id(8, 777200022184245034L);
        entityBuilder.property("speaking2RespId", 6).id(4, 3861897487102192320L).flags(4);
        entityBuilder.property("speaking2ServerRespId", 9).id(9, 353623790419938332L);
        entityBuilder.property("speakingIntA1RespId", 6).id(12, 2423066757501254684L).flags(4);
        entityBuilder.property("speakingIntA1ServerRespId", 9).id(13, 8737374786535150008L);
        entityBuilder.property("speakingIntA2RespId", 6).id(14, 8523200159500380692L).flags(4);
        entityBuilder.property("speakingIntA2ServerRespId", 9).id(15, 7417802958609004789L);
        entityBuilder.property("speakingIntB1RespId", 6).id(16, 2051648004273323682L).flags(4);
        entityBuilder.property("speakingIntB1ServerRespId", 9).id(17, 6660834821186640611L);
        entityBuilder.property("speakingIntB2RespId", 6).id(18, 3818181631040501865L).flags(4);
        entityBuilder.property("speakingIntB2ServerRespId", 9).id(19, 5785377996862232978L);
        // timeStamp is the only property with flag 12, and the only indexed property outside the
        // three links that is not a string.
        entityBuilder.property("timeStamp", 6).id(7, 3406535878014798131L).flags(12).indexId(3, 1838004547491378554L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("UserReferredStatus");
        entityBuilder.id(8, 5036526175094590308L).lastPropertyId(5, 8148328837369078533L);
        entityBuilder.property("id", 6).id(1, 8091621913746049194L).flags(129);
        entityBuilder.property("uploadStatus", 1).id(2, 2528576736522834435L).flags(4);
        entityBuilder.property("otherUserId", 9).id(3, 625784511973783440L);
        entityBuilder.property("invitationId", 9).id(4, 8840686865841371725L);
        entityBuilder.property("timestamp", 6).id(5, 8148328837369078533L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("TextResponse");
        // TextResponse lists ansText (id 8) first and places its id property in the middle as id
        // 1; id 2 is unused.
        entityBuilder.id(1, 5757214813505402849L).lastPropertyId(12, 5412197875604857423L);
        entityBuilder.property("ansText", 9).id(8, 5952925098024256885L);
        entityBuilder.property("wordCount", 5).id(3, 5562244207651950193L).flags(4);
        entityBuilder.property("timeTaken", 6).id(4, 1283526261615634910L).flags(4);
        entityBuilder.property("timeStamp", 6).id(5, 3107157968738820312L).flags(4);
        entityBuilder.property("questionID", 9).id(6, 7534676029166716388L).flags(2048).indexId(1, 4658419745918404846L);
        entityBuilder.property("questionType", 5).id(7, 795169455479607138L).flags(4);
        entityBuilder.property("id", 6).id(1, 7222143206570469744L).flags(1);
        entityBuilder.property("serverResponseId", 9).id(9, 720999143912156391L);
        entityBuilder.property("evaluationId", 9).id(10, 3150333771478026939L);
        entityBuilder.property("evaluation", 5).id(11, 6742253437409626729L).flags(4);
        entityBuilder.property("evaluationRequestTime", 6).id(12, 5412197875604857423L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("VocabWord");
        // VocabWord's id property is wordId, with id 1; ids 7 to 9 are unused.
        entityBuilder.id(5, 2821874787746665967L).lastPropertyId(18, 151707844317629015L);
        entityBuilder.property("wordId", 6).id(1, 8732894658746243429L).flags(1);
        entityBuilder.property("FBwordId", 9).secondaryName("fbWordId").id(13, 2032630062740519503L).flags(2080).indexId(19, 47750701357033773L);
        entityBuilder.property("levelId", 9).id(12, 4591018078637638498L);
        entityBuilder.property("word", 9).id(2, 5837560726540877173L);
        entityBuilder.property("wordMeaning", 9).id(3, 8146756050042870289L);
        entityBuilder.property("partOfSpeech", 9).id(4, 5742271302339579874L);
        entityBuilder.property("wordPronunciationUrl", 9).id(5, 2867810879625849490L);
        entityBuilder.property("wordInSentence", 9).id(6, 2417680033962250195L);
        entityBuilder.property("correctCount", 5).id(10, 8792319165116570241L).flags(4);
        entityBuilder.property("inCorrectCount", 5).id(11, 1580127382071982108L).flags(4);
        entityBuilder.property("shownToUser", 1).id(14, 7626017917897911523L).flags(4);
        entityBuilder.property("lastShownTime", 6).id(15, 9041272133624109458L).flags(4);
        entityBuilder.property("numberOfTimesShown", 5).id(16, 2916279674853516883L).flags(4);
        entityBuilder.property("isStarred", 1).id(17, 7473384969561594003L).flags(4);
        entityBuilder.property("definitions", 9).id(18, 151707844317629015L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("CourseTextPromo");
        entityBuilder.id(19, 5563293218842122567L).lastPropertyId(8, 3676090910383069653L);
        entityBuilder.flags(1);
        entityBuilder.property("deepLink", 9).id(1, 5186804542144818997L);
        // Here the id property is number 2, after deepLink at 1, and uId carries the entity's
        // index.
        entityBuilder.property("id", 6).id(2, 9157213157868122238L).flags(1);
        entityBuilder.property("uId", 9).id(3, 7221216499260032853L).flags(2080).indexId(14, 5605802381781827340L);
        entityBuilder.property("listOfApplicableCourse", 9).id(4, 6286063038145118043L);
        entityBuilder.property("applyShimmer", 1).id(5, 1013605791017463264L).flags(4);
        entityBuilder.property("promoText", 9).id(6, 8982955427324882227L);
        entityBuilder.property("startTime", 6).id(7, 3252161994604496626L).flags(4);
        entityBuilder.property("endTime", 6).id(8, 3676090910383069653L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("ReferralStatus");
        // ReferralStatus has no index, and its id property comes last as id 7, which is also its
        // lastPropertyId.
        entityBuilder.id(9, 8014360040511547973L).lastPropertyId(7, 8235081550437366624L);
        entityBuilder.property("userId", 9).id(1, 8844693065464278975L);
        entityBuilder.property("referralAgent", 5).id(2, 5032330667601524880L).flags(4);
        entityBuilder.property("userPic", 9).id(3, 1582658260550175531L);
        entityBuilder.property("referralStatus", 5).id(4, 5946921744707046137L).flags(4);
        entityBuilder.property("username", 9).id(5, 2115367156783316039L);
        entityBuilder.property("firebaseKey", 9).id(6, 2413399130449094843L);
        entityBuilder.property("id", 6).id(7, 8235081550437366624L).flags(1);
        entityBuilder.entityDone();

        // build() turns everything collected into the bytes that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
