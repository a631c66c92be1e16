/*
 * Defines the ObjectBox schema for ten stored entity types and hands out a store builder set up
 * with it. getModel describes each entity and its properties through ModelBuilder: the type codes,
 * the flags, and a fixed numeric id and uid for each one. It then turns the whole model into a
 * byte array. builder() wraps those bytes in a BoxStoreBuilder and registers the matching
 * EntityInfo singleton for each entity, leaving the caller to finish and open the store. ObjectBox
 * matches entities and properties to data already on disk by their uids, so these numbers are
 * fixed constants and changing one makes that item count as new.
 */
package models;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

import models.Fault.ErrorMessages_;
import models.Fault.WarningMessages_;
import models.Profile.GamificationData_;
import models.Profile.UserData_;
import models.location.DriverLocation_;
import models.referral.CustomerIntroResponse_;

/**
 * Has only static members and keeps no state between calls, so each builder() call builds the
 * model bytes again and returns a new builder.
 */
public class MyObjectBox {

    /**
     * Registers the same ten entities that getModel declares, in the same order, one EntityInfo
     * singleton for each entity in the model.
     */
    public static BoxStoreBuilder builder() {
        // The schema bytes go in first; the entity(...) calls that follow add the Java-side
        // metadata for each entity of that schema.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CustomerIntroResponse_.__INSTANCE);
        builder.entity(DriverRanking_.__INSTANCE);
        builder.entity(DriverClubData_.__INSTANCE);
        builder.entity(Advertisement_.__INSTANCE);
        builder.entity(MyOrder_.__INSTANCE);
        builder.entity(DriverLocation_.__INSTANCE);
        builder.entity(GamificationData_.__INSTANCE);
        builder.entity(UserData_.__INSTANCE);
        builder.entity(ErrorMessages_.__INSTANCE);
        builder.entity(WarningMessages_.__INSTANCE);
        // Returned without building, so the caller can still add store settings, such as a
        // directory or Android context, before opening the store.
        return builder;
    }

    /**
     * Builds the schema in one pass. The model-wide last ids come first, then one block per entity
     * that opens with entity(...) and closes with entityDone(). build() turns the result into the
     * byte array that builder() passes to BoxStoreBuilder.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Records the highest entity id in use and its uid. Here 10 and this uid match
        // WarningMessages at the end of the model, so a new entity would take id 11 and this call
        // would move to its values.
        modelBuilder.lastEntityId(10, 1306032137208206295L);
        // Zero id and zero uid: no index or relation is declared anywhere below, and no property
        // carries an index flag.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CustomerIntroResponse");
        // id(1, uid) gives the entity its number and uid. lastPropertyId(5, uid) repeats the id
        // and uid of its highest property, introLink, and has to move whenever a property with a
        // higher id is added.
        entityBuilder.id(1, 3836933064982571299L).lastPropertyId(5, 7627776147802029329L);
        entityBuilder.flags(1);
        // Every entity uses "id" with the same type code and flags(1) (ID) as its key. The other
        // properties use flags(2), except isSentToServer.
        entityBuilder.property("id", 6).id(1, 1948539842886211048L).flags(1);
        // In ObjectBox property type codes, 9 is String and 5 is Int. The String properties here
        // make no flags call, while the Int ones add flags(2).
        entityBuilder.property("referralCode", 9).id(2, 5152633525503528989L);
        entityBuilder.property("introCount", 5).id(3, 2205580438788301277L).flags(2);
        entityBuilder.property("introRemained", 5).id(4, 8282561401965775003L).flags(2);
        entityBuilder.property("introLink", 9).id(5, 7627776147802029329L);
        // Closes this entity; the next entity(...) call reuses the same entityBuilder variable and
        // relies on this block having been finished.
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DriverRanking");
        entityBuilder.id(2, 6012694888453935616L).lastPropertyId(7, 1983976095364540103L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5961015901342115647L).flags(1);
        entityBuilder.property("sixMonthRanking", 5).id(2, 1670213155860245861L).flags(2);
        entityBuilder.property("sixMonthPoints", 5).id(3, 4042680683160879024L).flags(2);
        entityBuilder.property("currentMonthPoints", 5).id(4, 3117718363238578389L).flags(2);
        entityBuilder.property("currentMonthRanking", 5).id(5, 4831665026517062221L).flags(2);
        entityBuilder.property("currentWeekPoints", 5).id(6, 4957682701503754189L).flags(2);
        entityBuilder.property("currentWeekRanking", 5).id(7, 1983976095364540103L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DriverClubData");
        entityBuilder.id(3, 2085622149247721877L).lastPropertyId(4, 1812883765271469246L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2033002631016635064L).flags(1);
        // Type 1 is Bool.
        entityBuilder.property("rankingHide", 1).id(2, 4614040004633424779L).flags(2);
        entityBuilder.property("linkPoint", 9).id(3, 6674039846431318981L);
        entityBuilder.property("driverScore", 5).id(4, 1812883765271469246L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("Advertisement");
        entityBuilder.id(4, 4182121208318956322L).lastPropertyId(7, 3375333068388342842L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 32790080988856989L).flags(1);
        entityBuilder.property("link", 9).id(2, 1989744574767849106L);
        entityBuilder.property("linkTitle", 9).id(3, 8326380458203226184L);
        entityBuilder.property("subTitle", 9).id(4, 6309602588846542060L);
        entityBuilder.property("pictureLink", 9).id(5, 4481024245277422989L);
        entityBuilder.property("title", 9).id(6, 3342448147377751859L);
        entityBuilder.property("hideFlag", 1).id(7, 3375333068388342842L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("MyOrder");
        // lastPropertyId(68, uid) points at the message property. Its id is 68 even though it is
        // declared fourth, because property ids need not follow the order of declaration. They
        // must be unique, and none may exceed the last property id.
        entityBuilder.id(5, 902359613130190048L).lastPropertyId(68, 161966311943605237L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5882474447208935620L).flags(1);
        entityBuilder.property("orderCode", 9).id(2, 6235497400918660346L);
        entityBuilder.property("statusFarsi", 9).id(3, 8044800320953094977L);
        entityBuilder.property("status", 9).id(4, 1130080628142071920L);
        entityBuilder.property("message", 9).id(68, 161966311943605237L);
        entityBuilder.property("sourceCity", 9).id(5, 5877376756673118647L);
        entityBuilder.property("destinationCity", 9).id(6, 2996062475058212204L);
        // Coordinates are stored as String (9), not as numbers, so any arithmetic on them has to
        // parse the text first.
        entityBuilder.property("sourceLat", 9).id(7, 303502263121359056L);
        entityBuilder.property("sourceLng", 9).id(8, 2092442812250858126L);
        entityBuilder.property("destinationLat", 9).id(9, 8467175540083622339L);
        entityBuilder.property("destinationLng", 9).id(10, 3826734778474952621L);
        entityBuilder.property("dispatchDate", 9).id(11, 1694835871287965L);
        entityBuilder.property("dispatchHour", 9).id(12, 2429038414571521962L);
        // Type 6 is Long. This and cancellationDateMs are the only Long fields in MyOrder besides
        // id; the other date fields are Strings.
        entityBuilder.property("dispatchDateMs", 6).id(13, 737176952108744196L).flags(2);
        entityBuilder.property("creationDate", 9).id(14, 2641534887512584620L);
        entityBuilder.property("deliveryDate", 9).id(15, 1715714912892587849L);
        entityBuilder.property("pickupDate", 9).id(16, 2298785952267972056L);
        entityBuilder.property("cancellationDate", 9).id(17, 8731886118157268526L);
        // Type 8 is Double. All the money fields from here to driverCommission, plus weight,
        // volume and transportationCost, use it.
        entityBuilder.property("driverIncome", 8).id(18, 8551318896766221557L).flags(2);
        entityBuilder.property("surplusCost", 8).id(19, 3639261000436747755L).flags(2);
        entityBuilder.property("driverCredit", 8).id(20, 6927857732487568020L).flags(2);
        entityBuilder.property("ubaarCashPayed", 8).id(21, 4241195300734182812L).flags(2);
        entityBuilder.property("clientCashPayed", 8).id(22, 7386105741745471808L).flags(2);
        entityBuilder.property("driverCommission", 8).id(23, 8821739234863831320L).flags(2);
        entityBuilder.property("weight", 8).id(24, 2078684852080933212L).flags(2);
        entityBuilder.property("volume", 8).id(25, 8452719220214594855L).flags(2);
        entityBuilder.property("description", 9).id(26, 2690029635994794979L);
        entityBuilder.property("destination_address", 9).id(27, 4598516664629531135L);
        entityBuilder.property("sourceAddress", 9).id(28, 1523063086111979944L);
        entityBuilder.property("driverName", 9).id(29, 3988029995473112008L);
        entityBuilder.property("driverCellphone", 9).id(30, 7381892062957027123L);
        entityBuilder.property("senderName", 9).id(31, 6227717045700130200L);
        entityBuilder.property("senderCompany", 9).id(32, 1303848807564026966L);
        entityBuilder.property("senderPhone", 9).id(33, 8795606503638562516L);
        entityBuilder.property("receiverName", 9).id(34, 101067718186568694L);
        entityBuilder.property("receiverCompany", 9).id(35, 5908101200378872881L);
        entityBuilder.property("receiverPhone", 9).id(36, 8259086605441591999L);
        entityBuilder.property("creationDateShamsi", 9).id(37, 498125296331111861L);
        entityBuilder.property("deliveryDateShamsi", 9).id(38, 2091499118349437722L);
        entityBuilder.property("assignmentDateShamsi", 9).id(39, 6993408673399464576L);
        entityBuilder.property("pickupDateShamsi", 9).id(40, 2882663575639730663L);
        entityBuilder.property("cancellationDateShamsi", 9).id(41, 6341658458458185814L);
        entityBuilder.property("cancellationDateMs", 6).id(42, 2477686247881084413L).flags(2);
        entityBuilder.property("userRole", 9).id(43, 6361392833497841076L);
        // Type 7 is Float. The scores and the length, width and height dimensions use it; the
        // NoJobs counts next to the scores are Int (5).
        entityBuilder.property("score", 7).id(44, 2545932042826303376L).flags(2);
        entityBuilder.property("transportationCost", 8).id(45, 5219799763850968844L).flags(2);
        entityBuilder.property("senderScore", 7).id(46, 7071456129693303081L).flags(2);
        entityBuilder.property("senderScoreNoJobs", 5).id(47, 8037213074163780922L).flags(2);
        entityBuilder.property("receiverScore", 7).id(48, 1501591926176350397L).flags(2);
        entityBuilder.property("receiverScoreNoJobs", 5).id(49, 4786968394661387533L).flags(2);
        entityBuilder.property("loadType", 9).id(50, 5753427781188858952L);
        entityBuilder.property("paymentType", 9).id(51, 1909166344418079744L);
        entityBuilder.property("paymentTypeFarsi", 9).id(52, 7473936604957926887L);
        entityBuilder.property("length", 7).id(53, 5492304184877378902L).flags(2);
        entityBuilder.property("width", 7).id(54, 9213657112860739955L).flags(2);
        entityBuilder.property("height", 7).id(55, 8536739353641319803L).flags(2);
        entityBuilder.property("packagingType", 9).id(56, 6166075342964542636L);
        entityBuilder.property("baarnamehPhoto", 9).id(57, 3214442809140512138L);
        entityBuilder.property("packagingTypeFarsi", 9).id(58, 5567870482749820932L);
        entityBuilder.property("clientPhone", 9).id(59, 45638090738133996L);
        entityBuilder.property("hasBaarnameh", 9).id(60, 2951190627641534177L);
        entityBuilder.property("sourceRegionName", 9).id(61, 8164801842384400945L);
        entityBuilder.property("destinationRegionName", 9).id(62, 8524599971001878122L);
        entityBuilder.property("loadValue", 5).id(63, 6603287268327397424L).flags(2);
        entityBuilder.property("unloadOption", 9).id(64, 8591555095545349928L);
        entityBuilder.property("baarnamehOptionsPersian", 9).id(65, 3570370747352963025L);
        entityBuilder.property("paymentMethod", 9).id(66, 5949255447578163822L);
        entityBuilder.property("deliveryConfCode", 9).id(67, 4718396670823850140L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("DriverLocation");
        entityBuilder.id(6, 1473301295739435211L).lastPropertyId(5, 2506951095494052223L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3196294550291705935L).flags(1);
        entityBuilder.property("lat", 9).id(2, 6894110327493357580L);
        entityBuilder.property("lng", 9).id(3, 7663243224522635331L);
        entityBuilder.property("timeStamp", 9).id(4, 2067377530451174874L);
        // The only property besides the id keys that uses flags(4) rather than 2. It is stored as
        // Int (5), not as the Bool type (1) that rankingHide and hideFlag use.
        entityBuilder.property("isSentToServer", 5).id(5, 2506951095494052223L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("GamificationData");
        entityBuilder.id(7, 2093484739676792373L).lastPropertyId(11, 6932812528899869632L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8763727693879600821L).flags(1);
        entityBuilder.property("referralCode", 9).id(2, 3939290006262913189L);
        entityBuilder.property("driverTextIntro", 9).id(3, 5406547222403685566L);
        entityBuilder.property("userTextIntro", 9).id(4, 7073778209532668234L);
        entityBuilder.property("driverSMS", 9).id(5, 6679623543028539246L);
        entityBuilder.property("userSMS", 9).id(6, 4263948971691322516L);
        entityBuilder.property("mainTitle", 9).id(7, 1258195879045561067L);
        entityBuilder.property("userMainTitle", 9).id(8, 4532932882468034698L);
        entityBuilder.property("downloadLink", 9).id(9, 354330396448344689L);
        entityBuilder.property("creditDetail", 9).id(10, 370160689309089858L);
        entityBuilder.property("userCreditDetail", 9).id(11, 6932812528899869632L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("UserData");
        // lastPropertyId 30 matches muteNotification, the highest property id in UserData.
        entityBuilder.id(8, 6979402219407221907L).lastPropertyId(30, 5935483506536012381L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1245333293334660402L).flags(1);
        // In UserData, the dimensions, counts and driverScore are Strings (9). MyOrder stores
        // length, width and height as Float (7), so code that moves these values between the two
        // entities has to convert them.
        entityBuilder.property("maxWeight", 9).id(2, 5882344542377025531L);
        entityBuilder.property("driverSmartNo", 9).id(3, 1313371804565916229L);
        entityBuilder.property("height", 9).id(4, 6611530955795596889L);
        entityBuilder.property("vehicleOptions", 9).id(5, 4826821620077395823L);
        entityBuilder.property("vehicleType", 9).id(6, 6517973995181822200L);
        entityBuilder.property("phoneNo", 9).id(7, 8466236638043045022L);
        entityBuilder.property("firstName", 9).id(8, 4185146410552098342L);
        entityBuilder.property("lastName", 9).id(9, 6044845064399919969L);
        entityBuilder.property("width", 9).id(10, 5161390257195485979L);
        entityBuilder.property("photoLink", 9).id(11, 5740928402958312678L);
        entityBuilder.property("status", 9).id(12, 3486205539672305250L);
        entityBuilder.property("address", 9).id(13, 5018992295159641382L);
        entityBuilder.property("number_plate", 9).id(14, 2341484589325113554L);
        entityBuilder.property("length", 9).id(15, 7390665720289281841L);
        entityBuilder.property("suspensionType", 9).id(16, 3696776286042713941L);
        entityBuilder.property("noOfOrders", 9).id(17, 9052873276969243409L);
        entityBuilder.property("noOfDays", 9).id(18, 6139083206006484559L);
        entityBuilder.property("driverScore", 9).id(19, 6151229176916031903L);
        // totalIncome and totalDistance are Double (8), while monthlyIncome, totalCredit,
        // cashoutRequest and muteNotification below are Int (5).
        entityBuilder.property("totalIncome", 8).id(20, 6823789245149254537L).flags(2);
        entityBuilder.property("totalDistance", 8).id(21, 1281858979975016612L).flags(2);
        entityBuilder.property("monthlyIncome", 5).id(22, 6704976784314215885L).flags(2);
        entityBuilder.property("totalCredit", 5).id(23, 9043515626936840511L).flags(2);
        entityBuilder.property("bankCard", 9).id(24, 172476398274572183L);
        entityBuilder.property("shebaNum", 9).id(25, 6378210431143289059L);
        entityBuilder.property("incomesTitle", 9).id(26, 3331572628162497846L);
        entityBuilder.property("incomesMessage", 9).id(27, 5202646771537004195L);
        entityBuilder.property("incomesMessageSheba", 9).id(28, 6605956686138861827L);
        entityBuilder.property("cashoutRequest", 5).id(29, 7346013758490847963L).flags(2);
        entityBuilder.property("muteNotification", 5).id(30, 5935483506536012381L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("ErrorMessages");
        // Entity 9. Its lastPropertyId of 4 and its uid match the message property.
        entityBuilder.id(9, 191505905489065996L).lastPropertyId(4, 899844794208057908L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2126294245530118571L).flags(1);
        entityBuilder.property("errorCode", 9).id(2, 2511614569082018821L);
        entityBuilder.property("errorMsg", 9).id(3, 8691085779321368803L);
        entityBuilder.property("message", 9).id(4, 899844794208057908L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("WarningMessages");
        // Entity 10, the entity whose id and uid the model-wide lastEntityId call at the top
        // refers to.
        entityBuilder.id(10, 1306032137208206295L).lastPropertyId(3, 5364617068641805108L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8975511782893647634L).flags(1);
        entityBuilder.property("warningCode", 9).id(2, 8435053390083131449L);
        entityBuilder.property("warningMsg", 9).id(3, 5364617068641805108L);
        entityBuilder.entityDone();

        // Called once, after every entity block has been closed. Its bytes are used only by the
        // BoxStoreBuilder constructor in builder().
        return modelBuilder.build();
    }
}
