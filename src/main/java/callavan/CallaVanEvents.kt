/*
 * Holds one string constant per tracked user action, such as screen entries, taps and order accept
 * or cancel. Each constant's value is a short opaque token, and the constant names are how the
 * rest of the code refers to these tokens.
 */
package callavan

/**
 * The values are `const val`, so the compiler inlines each token at every use site. After changing
 * a value, callers must be recompiled to pick up the new token. The names mix styles and are used
 * exactly as written, so renaming one means updating every reference.
 */
object CallaVanEvents {

        const val Enter_AppEnvironmentFirstTime = "gm0f1t"
        const val Enter_PhoneNo = "y5h55i"
        const val Enter_VerifCode = "012go8"
        const val Enter_Name = "93uxwk"
        const val Enter_CarType = "xydz2k"
        const val Referral_Code = "1qkphu"
        const val Code_Melli = "0ze15e"
        const val Baarnameh_upload = "ozue0g"
        const val Baarnameh_success = "9gddvd"
        const val Tap_On_OrderDemand = "1aylec"
        const val Tap_On_LastLoadsTab = "hl1mob"
        const val Tap_On_EtmaameKaar = "de4v8d"
        const val Tap_On_LaghveKar = "bme4nr"
        const val Tap_On_Login = "h8gsb1"
        const val Tap_On_Filter = "s2a7yv"
        const val Tap_On_Search = "610l9m"
        const val Tap_On_GamificationSection = "xzk6rc"
        const val Tap_On_GamificationSection_Customer = "u2fsth"
        const val Tap_On_IncomesGuide = "od6z6i"
        const val Tap_On_SharingButtonSection = "sd9gas"
        const val Tap_On_SharingButtonSection_Customer = "t4owip"
        const val Tap_On_IncomesSection = "58lg6n"
        const val Tap_On_UserInfoSection = "j17k0c"
        const val Tap_On_ProfileSection = "zh4kfh"
        const val Tap_On_QuitAccount = "evzi4z"
        const val Tap_On_TermsAndConditions = "dd07kz"
        const val Tap_On_MyLoadsSection = "70z12g"
        const val Tap_On_PickedUp = "6l7ap5"
        const val Tap_On_MyPastLoads = "n3d5f6"
        const val Tap_On_UbaarLoadsTab = "3aclz4"
        const val Tap_On_BundleLoadsTab = "jqm1vu"
        const val Tap_On_ShippersLoadsTab = "snm90s"
        const val AcceptBaaman = "3zeusf"
        const val CancelBaaman = "hlky0z"
        const val OrderCancel  = "179vd8"
        const val OrderAccept  = "qm3ame"
        const val OpenPriceDetails  = "75ljk2"
        const val Tap_On_PhoneSelectorButton  = "7ihqz0"
        const val Tap_On_Call_Support  = "w4shxt"
        const val Tap_On_Cashout  = "c0q2pv"
        const val Tap_On_ScoresSection  = "ppk0yq"
        const val Tap_On_TransactionsButton  = "g19jme"
        const val Tap_On_EnterCreditCart  = "m7y7vc"
        const val Tap_On_Card_Ubaar  = "dey6ra"
        const val Tap_On_Card_Shipper  = "1qvget"
        const val Tap_On_Card_Bundle  = "l6mu3e"
        const val Tap_On_ReferralEnteranceButton  = "8pzzd8"
        const val Tap_On_ReferralAssignButton  = "j6xod1"
        const val Tap_On_InBaaMan_Shipper  = "6lei3x"
        const val Tap_On_InBaaMan_Ubaar  = "z31tp7"
        const val Tap_On_InBaaMan_Bundle  = "2mwp7y"
        const val Tap_On_TurnOnGPS  = "9iww5v"
        const val OpenNotif  = "7n6jtb"

}
